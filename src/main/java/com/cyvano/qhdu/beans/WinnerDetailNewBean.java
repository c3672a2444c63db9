/*
 * Holds one record as twenty-one String fields plus a nested UserAddressEntity; in the class
 * Javadoc's key list, userAddress is itself an object of twelve keys. All setters are declared
 * first and all getters after, and each is a plain field write or read with no checks. The nested
 * class is static, so an address object can exist without any outer instance and is attached only
 * through setUserAddress. toString prints the outer fields and embeds the address through the
 * address object's own toString.
 */
package com.cyvano.qhdu.beans;

/**
 * 我的夺宝 步骤值
 */
public class WinnerDetailNewBean {


    /**
     * status : 1
     * logistics_num : 1
     * receiving_time : 1
     * luck_number : 1
     * goods_name : 1
     * pic : 1
     * address_time : 1
     * luckflag : 1
     * userAddress : {"provinceId":"1","id":"1","phone":"1","province":"1","flag":"1","address":"1","cityId":"1","name":"1","user_id":"1","district":"1","districtid":"1","city":"1"}
     * id : 1
     * code_sum : 1
     * current_num : 1
     * luck_user_id : 1
     * buy_count : 1
     * address_id : 1
     * luck_code : 1
     * goods_id : 1
     * viebuy_id : 1
     * luck_qishu : 1
     * logistics : 1
     * luck_time : 1
     * ship_time : 1
     */

    private String status;  //状态
    private String logistics_num;  //快递单号
    private String receiving_time; //确认收货时间
    private String luck_number; //中奖数据
    private String goods_name;  //商品名
    private String pic;   //商品图片
    private String address_time;  //地址时间
    private String luckflag;
    /**
     * The only object-typed field here. It stays null until setUserAddress is called, and the
     * getter returns this same instance, so changing that object through its setters changes what
     * this bean returns.
     */
    private UserAddressEntity userAddress; //收货地址
    private String id;  //id
    private String code_sum;
    private String current_num; //当前期数
    private String luck_user_id;
    private String buy_count;
    /**
     * address_id is a separate String from userAddress.getId(); nothing here keeps the two in
     * step.
     */
    private String address_id;
    private String luck_code;
    private String goods_id;
    private String viebuy_id;
    private String luck_qishu;
    private String logistics;
    private String luck_time; //中奖时间
    private String ship_time;  //发货时间

    /**
     * Setters come first in this class. Each overwrites its field without checking the value, and
     * null is accepted.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setLogistics_num(String logistics_num) {
        this.logistics_num = logistics_num;
    }

    public void setReceiving_time(String receiving_time) {
        this.receiving_time = receiving_time;
    }

    public void setLuck_number(String luck_number) {
        this.luck_number = luck_number;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setAddress_time(String address_time) {
        this.address_time = address_time;
    }

    public void setLuckflag(String luckflag) {
        this.luckflag = luckflag;
    }

    /**
     * Stores the reference as given, not a copy, so later edits made to the passed object show
     * through this bean.
     */
    public void setUserAddress(UserAddressEntity userAddress) {
        this.userAddress = userAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode_sum(String code_sum) {
        this.code_sum = code_sum;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public void setLuck_user_id(String luck_user_id) {
        this.luck_user_id = luck_user_id;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setLuck_code(String luck_code) {
        this.luck_code = luck_code;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setViebuy_id(String viebuy_id) {
        this.viebuy_id = viebuy_id;
    }

    public void setLuck_qishu(String luck_qishu) {
        this.luck_qishu = luck_qishu;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public void setLuck_time(String luck_time) {
        this.luck_time = luck_time;
    }

    public void setShip_time(String ship_time) {
        this.ship_time = ship_time;
    }

    /**
     * Getters follow, each returning its field as last set, or null if that setter never ran.
     * status is free text with no defined set of allowed values, so code that branches on it must
     * compare with equals and handle null.
     */
    public String getStatus() {
        return status;
    }

    public String getLogistics_num() {
        return logistics_num;
    }

    public String getReceiving_time() {
        return receiving_time;
    }

    public String getLuck_number() {
        return luck_number;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPic() {
        return pic;
    }

    public String getAddress_time() {
        return address_time;
    }

    public String getLuckflag() {
        return luckflag;
    }

    /**
     * Returns the stored reference itself, which may be null, so check it before reading fields
     * such as getCity().
     */
    public UserAddressEntity getUserAddress() {
        return userAddress;
    }

    public String getId() {
        return id;
    }

    public String getCode_sum() {
        return code_sum;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public String getLuck_user_id() {
        return luck_user_id;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getLuck_code() {
        return luck_code;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getViebuy_id() {
        return viebuy_id;
    }

    public String getLuck_qishu() {
        return luck_qishu;
    }

    public String getLogistics() {
        return logistics;
    }

    public String getLuck_time() {
        return luck_time;
    }

    public String getShip_time() {
        return ship_time;
    }


    /**
     * Quotes each String field, but appends userAddress without quotes using that object's own
     * toString. UserAddressEntity does not override toString, so that part prints as the class
     * name, '@' and a hex hash code, or as null when no address is set.
     */
    @Override
    public String toString() {
        return "WinnerDetailNewBean{" +
                "status='" + status + '\'' +
                ", logistics_num='" + logistics_num + '\'' +
                ", receiving_time='" + receiving_time + '\'' +
                ", luck_number='" + luck_number + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", pic='" + pic + '\'' +
                ", address_time='" + address_time + '\'' +
                ", luckflag='" + luckflag + '\'' +
                ", userAddress=" + userAddress +
                ", id='" + id + '\'' +
                ", code_sum='" + code_sum + '\'' +
                ", current_num='" + current_num + '\'' +
                ", luck_user_id='" + luck_user_id + '\'' +
                ", buy_count='" + buy_count + '\'' +
                ", address_id='" + address_id + '\'' +
                ", luck_code='" + luck_code + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", viebuy_id='" + viebuy_id + '\'' +
                ", luck_qishu='" + luck_qishu + '\'' +
                ", logistics='" + logistics + '\'' +
                ", luck_time='" + luck_time + '\'' +
                ", ship_time='" + ship_time + '\'' +
                '}';
    }

    /**
     * An address held inside the winner record: twelve String fields, each set and read on its
     * own, with only the default constructor. Being static, it holds no reference to an enclosing
     * WinnerDetailNewBean.
     */
    public static class UserAddressEntity {
        /**
         * provinceId : 1
         * id : 1
         * phone : 1
         * province : 1
         * flag : 1
         * address : 1
         * cityId : 1
         * name : 1
         * user_id : 1
         * district : 1
         * districtid : 1
         * city : 1
         */

        private String provinceId;
        private String id;
        /**
         * phone, name and address are plain text with no format check; the getter returns exactly
         * what was set.
         */
        private String phone;
        /**
         * Stored as text; the class attaches no meaning or range to this value.
         */
        private String flag;
        private String province;
        private String address;
        /**
         * cityId, provinceId and districtid sit beside the city, province and district text
         * fields. The class does not tie an id to its matching text, so the two can disagree.
         */
        private String cityId;
        private String name;
        private String user_id;
        private String district;
        private String districtid;
        private String city;

        /**
         * Setters come first and getters after. Each reads or writes one field directly, and no
         * field is derived from another.
         */
        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setDistrictid(String districtid) {
            this.districtid = districtid;
        }

        public void setCity(String city) {
            this.city = city;
        }


        /**
         * Getters return the stored values, or null for any field whose setter has not run.
         */
        public String getProvinceId() {
            return provinceId;
        }

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getFlag() {
            return flag;
        }

        public String getAddress() {
            return address;
        }

        public String getCityId() {
            return cityId;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getDistrict() {
            return district;
        }

        public String getDistrictid() {
            return districtid;
        }

        public String getCity() {
            return city;
        }

    }
}
