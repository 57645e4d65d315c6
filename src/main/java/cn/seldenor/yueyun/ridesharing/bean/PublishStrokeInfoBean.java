/*
 * Holds the details of one published trip as mutable fields. Each field is read and written only
 * through its own getter and setter, and no accessor checks, converts or has side effects. Callers
 * fill an instance field by field and read values back the same way, and toString renders the
 * fields as one line for logs.
 */
package cn.seldenor.yueyun.ridesharing.bean;

/**
 * Fields are camelCase apart from is_inform, and coordinates are doubles. Data taken from the
 * snake_case stroke bean, whose coordinates are strings, therefore needs converting, for example
 * with Double.parseDouble.
 */
public class PublishStrokeInfoBean {
    /**
     * This is a primitive int, so an instance whose setter was never called reports 0, and that
     * cannot be told apart from an id explicitly set to 0.
     */
    private int strokeId; //行程id
    /**
     * Yes/no values such as this one, isPooling and isChange are ints, not booleans. The setters
     * accept any int, so which values are valid is left to callers.
     */
    private int isTransregional; //是否跨城
    /**
     * Times are plain strings and are not parsed here, so this class enforces neither their format
     * nor that startTime comes before latestTime.
     */
    private String startTime;//出发时间
    private String latestTime;//最晚出发时间
    private String origin;//开始位置
    private String originCity;//出发城市
    private String originCityCode;//出发城市code
    private String originDistrict;//详细出发位置
    /**
     * Coordinates default to 0.0 when unset, which is a real position, so the value alone cannot
     * show that a location is missing.
     */
    private double originLon;
    private double originLat;
    private String destination;//到达位置
    private String destinationCity;//到达城市
    private String destinationCityCode;//到达城市code
    private String destinationDistrict;//到达位置
    private double destinationLon;
    private double destinationLat;
    /**
     * Any int is stored, including 0 or a negative count, because no range check happens here.
     */
    private int seatNum;//空余座位
    private int isPooling; //是否拼车
    private String remark;//备注
    /**
     * price and thankFee are strings while tollFee is an int, so adding them up needs parsing
     * first; for example, new BigDecimal("12.5") plus a toll of 3 gives 15.5.
     */
    private String price;//车费
    private String thankFee;//感谢费
    /**
     * Defaults to 0 when no coupon id has been set.
     */
    private int couponId;//优惠券ID
    private int isChange;//是否转单
    /**
     * changeName and changeMobile stay null until set, and toString then prints them as 'null'.
     */
    private String changeName;//转单人姓名
    private String changeMobile;//转单人电话
    /**
     * The accessors keep the underscore, so tools that derive property names from getters, such as
     * the JavaBeans Introspector, report is_inform rather than isInform.
     */
    private int is_inform;
    private int tollFee;//路费

    public int getIs_inform() {
        return is_inform;
    }

    public void setIs_inform(int is_inform) {
        this.is_inform = is_inform;
    }

    public int getStrokeId() {
        return strokeId;
    }

    public void setStrokeId(int strokeId) {
        this.strokeId = strokeId;
    }

    public int getTollFee() {
        return tollFee;
    }

    public void setTollFee(int tollFee) {
        this.tollFee = tollFee;
    }

    public int getIsTransregional() {
        return isTransregional;
    }

    public void setIsTransregional(int isTransregional) {
        this.isTransregional = isTransregional;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    public String getOriginCityCode() {
        return originCityCode;
    }

    public void setOriginCityCode(String originCityCode) {
        this.originCityCode = originCityCode;
    }

    public String getOriginDistrict() {
        return originDistrict;
    }

    public void setOriginDistrict(String originDistrict) {
        this.originDistrict = originDistrict;
    }

    public double getOriginLon() {
        return originLon;
    }

    public void setOriginLon(double originLon) {
        this.originLon = originLon;
    }

    public double getOriginLat() {
        return originLat;
    }

    public void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public String getDestinationCityCode() {
        return destinationCityCode;
    }

    public void setDestinationCityCode(String destinationCityCode) {
        this.destinationCityCode = destinationCityCode;
    }

    public String getDestinationDistrict() {
        return destinationDistrict;
    }

    public void setDestinationDistrict(String destinationDistrict) {
        this.destinationDistrict = destinationDistrict;
    }

    public double getDestinationLon() {
        return destinationLon;
    }

    public void setDestinationLon(double destinationLon) {
        this.destinationLon = destinationLon;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public int getIsPooling() {
        return isPooling;
    }

    public void setIsPooling(int isPooling) {
        this.isPooling = isPooling;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getThankFee() {
        return thankFee;
    }

    public void setThankFee(String thankFee) {
        this.thankFee = thankFee;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getIsChange() {
        return isChange;
    }

    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }

    public String getChangeName() {
        return changeName;
    }

    public void setChangeName(String changeName) {
        this.changeName = changeName;
    }

    public String getChangeMobile() {
        return changeMobile;
    }

    public void setChangeMobile(String changeMobile) {
        this.changeMobile = changeMobile;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so a null remark prints
        // as remark='null', the same as the literal text null. Doubles go through Double.toString,
        // so an unset coordinate shows as 0.0.
        return "PublishStrokeInfoBean{" +
                "strokeId=" + strokeId +
                ", isTransregional=" + isTransregional +
                ", startTime='" + startTime + '\'' +
                ", latestTime='" + latestTime + '\'' +
                ", origin='" + origin + '\'' +
                ", originCity='" + originCity + '\'' +
                ", originCityCode='" + originCityCode + '\'' +
                ", originDistrict='" + originDistrict + '\'' +
                ", originLon=" + originLon +
                ", originLat=" + originLat +
                ", destination='" + destination + '\'' +
                ", destinationCity='" + destinationCity + '\'' +
                ", destinationCityCode='" + destinationCityCode + '\'' +
                ", destinationDistrict='" + destinationDistrict + '\'' +
                ", destinationLon=" + destinationLon +
                ", destinationLat=" + destinationLat +
                ", seatNum=" + seatNum +
                ", isPooling=" + isPooling +
                ", remark='" + remark + '\'' +
                ", price='" + price + '\'' +
                ", thankFee='" + thankFee + '\'' +
                ", couponId=" + couponId +
                ", isChange=" + isChange +
                ", changeName='" + changeName + '\'' +
                ", changeMobile='" + changeMobile + '\'' +
                ", tollFee=" + tollFee +
                '}';
    }
}
