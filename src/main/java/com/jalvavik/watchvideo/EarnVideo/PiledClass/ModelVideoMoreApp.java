/*
 * Serializable record of one entry from paid_user.json, keeping user_image, name, mobile_number,
 * amount and transaction_id as strings.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import java.io.Serializable;

public class ModelVideoMoreApp implements Serializable {
    /**
     * Every field starts as an empty string, so the getters return "" rather than null until a
     * setter stores something else.
     */
    String user_image = "";
    String name = "";
    String mobile_number = "";
    String amount = "";
    String transaction_id = "";

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    /**
     * Kept as text; MainActivity puts it straight into its broadcast line without parsing it.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
