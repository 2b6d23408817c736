package com.dorvalia.weight.db.bean;

/**
 * @Description: 体围数据（厘米），以json保存；value 为0表示未测量
 */
public class BodyRoundBean {

    /**
     * 胸围
     */
    private BustBean bustBean;

    /**
     * 腰围
     */
    private WaistBean waistBean;

    /**
     * 臀围
     */
    private BottomBean bottomBean;

    /**
     * 上臂围
     */
    private BigArmBean bigArmBean;

    /**
     * 下臂围
     */
    private LittleArmBean littleArmBean;

    /**
     * 大腿围
     */
    private BigLegBean bigLegBean;

    /**
     * 小腿围
     */
    private LittleLegBean littleLegBean;

    public BustBean getBustBean() {
        return bustBean;
    }

    public void setBustBean(BustBean bustBean) {
        this.bustBean = bustBean;
    }

    public WaistBean getWaistBean() {
        return waistBean;
    }

    public void setWaistBean(WaistBean waistBean) {
        this.waistBean = waistBean;
    }

    public BottomBean getBottomBean() {
        return bottomBean;
    }

    public void setBottomBean(BottomBean bottomBean) {
        this.bottomBean = bottomBean;
    }

    public BigArmBean getBigArmBean() {
        return bigArmBean;
    }

    public void setBigArmBean(BigArmBean bigArmBean) {
        this.bigArmBean = bigArmBean;
    }

    public LittleArmBean getLittleArmBean() {
        return littleArmBean;
    }

    public void setLittleArmBean(LittleArmBean littleArmBean) {
        this.littleArmBean = littleArmBean;
    }

    public BigLegBean getBigLegBean() {
        return bigLegBean;
    }

    public void setBigLegBean(BigLegBean bigLegBean) {
        this.bigLegBean = bigLegBean;
    }

    public LittleLegBean getLittleLegBean() {
        return littleLegBean;
    }

    public void setLittleLegBean(LittleLegBean littleLegBean) {
        this.littleLegBean = littleLegBean;
    }

    /**
     * 胸围
     */
    public static class BustBean {
        private String name;
        private float value;

        public BustBean(String name, float value) {
            this.name = name;
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    /**
     * 腰围
     */
    public static class WaistBean {
        private String name;
        private float value;

        public WaistBean(String name, float value) {
            this.name = name;
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    /**
     * 臀围
     */
    public static class BottomBean {
        private String name;
        private float value;

        public BottomBean(String name, float value) {
            this.name = name;
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    /**
     * 上臂围
     */
    public static class BigArmBean {
        private String name;
        private float value;

        public BigArmBean(String name, float value) {
            this.name = name;
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    /**
     * 下臂围
     */
    public static class LittleArmBean {
        private String name;
        private float value;

        public LittleArmBean(String name, float value) {
            this.name = name;
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    /**
     * 大腿围
     */
    public static class BigLegBean {
        private String name;
        private float value;

        public BigLegBean(String name, float value) {
            this.name = name;
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    /**
     * 小腿围
     */
    public static class LittleLegBean {
        private String name;
        private float value;

        public LittleLegBean(String name, float value) {
            this.name = name;
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }
}
