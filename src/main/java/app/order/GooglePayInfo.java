/*
 * Holds one in-app purchase as plain string fields. These cover the store's order ID, purchase
 * token, raw JSON and signature, plus game-side context such as server, account, role, product and
 * price. Every field is public and also has a getter and setter that read or assign it directly
 * without checks, so both access paths always see the same value. All fields start as empty
 * strings except logTime and price, which start as "0". Nothing is typed or parsed here, so any
 * conversion is left to the code that reads these values.
 */
package app.order;

public class GooglePayInfo {
    /**
     * Fields start non-null, but the setters store whatever they are given, including null, so
     * readers cannot rely on a non-null value once a setter has run.
     */
    public String googleOrderId = "";// 订单的订单号
    public String purchaseToken = "";//购买凭证
    public String originalJson = "";//返回json数据
    public String signature = "";//返回签名
    //以下信息自己定义
    public String orderID = "";// 游戏订单号
    public String serverCode = "";// 服务器编号
    public String passport = "";// 角色登录用户名
    /**
     * No meaning is attached here. Like every other field, it is a free-form string copied in and
     * out unchanged.
     */
    public String siteCode = "";
    public String gameCode = "";// 游戏编号
    /**
     * Held as text rather than a number. The "0" default means a numeric parse of an unset value
     * yields zero instead of failing on an empty string.
     */
    public String logTime = "0";//订单生产时间
    /**
     * Flags like consume and reported are strings, not booleans, so the values used to mean yes or
     * no depend entirely on the code that sets them.
     */
    public String consume = "";//是否被消耗
    public String reported = "";//是否被上报
    public String verify = "";
    /**
     * The price is a string as well. Any arithmetic needs an explicit parse, and a value that is
     * not numeric is only discovered at that point.
     */
    public String price = "0";//价格
    public String productId = "";//商品ID
    public String roleId = "";//角色ID

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    /**
     * None of the setters validate or trim their input. Any of them can overwrite a default with
     * an empty string or null.
     */
    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getConsume() {
        return consume;
    }
    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getReported() {
        return reported;
    }
    public void setReported(String reported) {
        this.reported = reported;
    }

    public String getRoleId() {
        return roleId;
    }
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
    public String getVerify() {
        return verify;
    }
    public void setVerify(String verify) {
        this.verify = verify;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getProductId() {
        return productId;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderID() {
        return orderID;
    }
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * Renders every field in declaration order, each wrapped in single quotes without escaping. A
     * value that itself contains a quote therefore makes the output ambiguous to split apart.
     * Logging this object writes the purchase token and signature in full.
     */
    @Override
    public String toString() {
        return "GooglePayInfo{" +
                "googleOrderId='" + googleOrderId + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", originalJson='" + originalJson + '\'' +
                ", signature='" + signature + '\'' +
                ", orderID='" + orderID + '\'' +
                ", serverCode='" + serverCode + '\'' +
                ", passport='" + passport + '\'' +
                ", siteCode='" + siteCode + '\'' +
                ", gameCode='" + gameCode + '\'' +
                ", logTiem='" + logTime + '\'' +
                ", consume='" + consume + '\'' +
                ", reported='" + reported + '\'' +
                ", verify='" + verify + '\'' +
                ", price='" + price + '\'' +
                ", productId='" + productId + '\'' +
                ", roleId='" + roleId + '\'' +
                '}';
    }
}
