package cn.seldenor.yueyun.ridesharing.bean;

/**
 * One selectable tag (an evaluation label or a profession): its title and whether it is selected.
 * Built by the screens, not parsed from a response.
 */
public class EvaluateBean {

    private String title;
    private boolean onclick;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnclick() {
        return onclick;
    }

    public void setOnclick(boolean onclick) {
        this.onclick = onclick;
    }
}
