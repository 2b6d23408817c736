/*
 * Holds one body-measurement entry with a field per part. Each field has its own PartBean
 * subclass, so the seven slots cannot be swapped by mistake. The subclasses only forward a name
 * and value to PartBean, and the outer class has plain getters and setters. A part that was never
 * set stays null, which is distinct from a part stored with value 0.
 */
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

    /**
     * Every getter returns null for a part that was never set, so callers check for null before
     * calling getValue.
     */
    public BustBean getBustBean() {
        return bustBean;
    }

    /**
     * Setters replace the whole part object, and any part can be set independently of the others.
     */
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
     * One measured part: its name and value in cm (0 = not measured).
     */
    public static class PartBean {
        /**
         * PartBean exposes no getter for name; only getValue reads its state.
         */
        private String name;
        /**
         * The value is a float in centimetres; for example, a waist of 72.5 cm is held as 72.5f.
         */
        private float value;

        /**
         * Neither PartBean nor its subclasses have a no-argument constructor.
         */
        public PartBean(String name, float value) {
            this.name = name;
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    /**
     * 胸围
     */
    public static class BustBean extends PartBean {
        /**
         * The subclasses add no state; the type alone tells which part a value belongs to.
         */
        public BustBean(String name, float value) {
            super(name, value);
        }
    }

    /**
     * 腰围
     */
    public static class WaistBean extends PartBean {
        public WaistBean(String name, float value) {
            super(name, value);
        }
    }

    /**
     * 臀围
     */
    public static class BottomBean extends PartBean {
        public BottomBean(String name, float value) {
            super(name, value);
        }
    }

    /**
     * 上臂围
     */
    public static class BigArmBean extends PartBean {
        public BigArmBean(String name, float value) {
            super(name, value);
        }
    }

    /**
     * 下臂围
     */
    public static class LittleArmBean extends PartBean {
        public LittleArmBean(String name, float value) {
            super(name, value);
        }
    }

    /**
     * 大腿围
     */
    public static class BigLegBean extends PartBean {
        public BigLegBean(String name, float value) {
            super(name, value);
        }
    }

    /**
     * 小腿围
     */
    public static class LittleLegBean extends PartBean {
        public LittleLegBean(String name, float value) {
            super(name, value);
        }
    }
}
