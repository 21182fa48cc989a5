/*
 * Collects profile, balance and order-count values for the current user from response-body
 * strings, reading each key through JSON_Tool. Each public set_ method parses only its own keys,
 * so callers invoke whichever matches the response they hold; the methods can run in any order and
 * leave the other fields alone. The nickname, head image, card id and both balances are also
 * written into static LastLoginInfo fields, which makes them readable elsewhere and means the last
 * parse from any instance wins.
 */
package com.sec.freshfood.Bean;

import com.sec.freshfood.constant.LastLoginInfo;

public class Api_My {

    /**
     * Every string field starts as "" rather than null, so its getter returns "" until the
     * matching set_ method has run.
     */
    private String headimg = "";
    private String cardId = "";
    private String nickname = "";
    private String needLogin = "";
    private String userType = "";
    private String account = "";
    private String redBlance = "";
    private String balance = "";
    private String No_pay = "";
    private String No_send_prod = "";
    private String SENDED_PROD = "";
    /**
     * Unlike the string fields, signResult is an int and reads 0 until set.
     */
    private int signResult;

    /**
     * Reads four string keys and one integer key from the same body. nickname, headimg and cardId
     * also reach LastLoginInfo through their setters, while needLogin and signResult stay only on
     * this object.
     */
    public void set_My_information(String RespBody) {
        setNickname(JSON_Tool.GetJsonString(RespBody, "nickname"));
        setHeadimg(JSON_Tool.GetJsonString(RespBody, "headimg"));
        setCardId(JSON_Tool.GetJsonString(RespBody, "cardId"));
        setNeedLogin(JSON_Tool.GetJsonString(RespBody, "needLogin"));
        setSignResult(JSON_Tool.GetJsonInteger(RespBody, "signResult"));
    }
    public void set_Vip_Balance(String RespBody) {
        setBalance(JSON_Tool.GetJsonString(RespBody, "balance"));
    }

    public void set_Red_Balance(String RespBody) {
        setRedBlance(JSON_Tool.GetJsonString(RespBody, "redBlance"));
    }
    /**
     * Uses upper-case keys, unlike the other readers; the counts are kept as strings and are not
     * copied to LastLoginInfo.
     */
    public void set_Order_Count(String RespBody) {
        setNo_pay(JSON_Tool.GetJsonString(RespBody, "NO_PAY"));
        setNo_send_prod(JSON_Tool.GetJsonString(RespBody, "NO_SEND_PROD"));
        setSENDED_PROD(JSON_Tool.GetJsonString(RespBody, "SENDED_PROD"));
    }
    private void setHeadimg(String headimg) {
        this.headimg = headimg;
        LastLoginInfo.HeadImageUrl=headimg;
    }

    private void setNickname(String nickname) {
        this.nickname = nickname;
        LastLoginInfo.NiceName = nickname;

    }

    private void setCardId(String cardId) {
        this.cardId = cardId;
        LastLoginInfo.cardId = cardId;
    }

    private void setBalance(String balance) {
        this.balance = balance;
        LastLoginInfo.Vip_balance = balance;
    }

    private void setRedBlance(String redBlance) {
        this.redBlance = redBlance;
        LastLoginInfo.Red_balance = redBlance;
    }

    private void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    private void setAccount(String account) {
        this.account = account;
    }

    private void setUserType(String userType) {
        this.userType = userType;
    }

    private void setNo_pay(String no_pay) {
        No_pay = no_pay;
    }

    private void setNo_send_prod(String no_send_prod) {
        No_send_prod = no_send_prod;
    }

    private void setSENDED_PROD(String SENDED_PROD) {
        this.SENDED_PROD = SENDED_PROD;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public String getUserType() {
        return userType;
    }

    public String getAccount() {
        return account;
    }

    public String getRedBlance() {
        return redBlance;
    }
    public String getNickname() {
        return nickname;
    }

    public String getCardId() {
        return cardId;
    }

    public String getBalance() {
        return balance;
    }

    public String getNo_pay() {
        return No_pay;
    }

    public String getNo_send_prod() {
        return No_send_prod;
    }

    public String getSENDED_PROD() {
        return SENDED_PROD;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getSignResult() {
        return signResult;
    }

    public void setSignResult(int signResult) {
        this.signResult = signResult;
    }
}
