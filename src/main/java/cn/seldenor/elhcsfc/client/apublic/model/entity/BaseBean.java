/*
 * Base for the response beans here, holding the shared status code and time_usage string that the
 * subclasses inherit.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

public class BaseBean {

    /**
     * time_usage : null
     * status : 10001
     */


    private String time_usage;
    private int status;

    public String getTime_usage() {
        return time_usage;
    }

    public void setTime_usage(String time_usage) {
        this.time_usage = time_usage;
    }


    @Override
    public String toString() {
        // With status 10001 and time_usage null, this yields BaseBean{time_usage='null',
        // status=10001}; a subclass's data is not printed.
        return "BaseBean{" +
                "time_usage='" + time_usage + '\'' +
                ", status=" + status +
                '}';
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
