/*
 * Holds the two parts of a third-party login result, verify_data and user_data, as public fields
 * with no accessors. Both nested types are inner classes, not static, so each of their instances
 * is tied to an enclosing ThreePlatform.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

public class ThreePlatform implements Serializable {


   /**
    * Null until assigned, so readers must check it before reading its fields.
    */
   public Verify_data verify_data;
   public User_data user_data;

    /**
     * An inner class, so it is created through an enclosing instance, as outer.new Verify_data().
     */
    public class Verify_data {

        public String openid;
        public String uid;
        public String pf;
        public String access_token;
        public String pfkey;
        public String msg;
        /**
         * A primitive int like the other numeric fields, so it reads 0 when never set rather than
         * null.
         */
        public int ret;
        public int login_cost;
        public String pay_token;
        public int expires_in;
        public int query_authority_cost;
        public int authority_cost;

    }
    public class User_data {
        public String is_yellow_year_vip;
        public String gender;
        public String figureurl;
        public String figureurl_1;
        public String nickname;
        public String figureurl_qq_2;
        public String figureurl_2;
        public String msg;
        public String level;
        public String name;
        public String figureurl_qq_1;
        public int ret;
        public String is_yellow_vip;
        public String headimgurl;
        public String vip;
        public String province;
        public String city;
        public String profile_image_url;
        public String yellow_vip_level;
        /**
         * A primitive int, so it defaults to 0 when never set.
         */
        public int is_lost;
    }
}
