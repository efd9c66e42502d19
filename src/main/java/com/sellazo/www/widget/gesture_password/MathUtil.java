package com.sellazo.www.widget.gesture_password;

public class MathUtil {
    /**
     * 取两点的距离
     * @param x1 第一个点的x坐标
     * @param y1 第一个点的y坐标
     * @param x2 第二个点的x坐标
     * @param y2 第二个点的y坐标
     * @return double
     */
    public static double distance(double x1,double y1,double x2,double y2){
        // The squares make the abs calls redundant in value; plain Euclidean distance, e.g. (0,0)
        // to (3,4) gives 5.
        return Math.sqrt(Math.abs(x1-x2)*Math.abs(x1-x2)+Math.abs(y1-y2)*Math.abs(y1-y2));
    }

    /**
     * 根据点坐标求得正切度
     * @param xInView 点的x坐标
     * @param yInView 点的y坐标
     * @return 图形的度
     */
    public static double pointTotoDegrees(double xInView,double yInView){
        // x and y are swapped from the usual atan2(y, x), so 0 degrees lies along the y axis;
        // (1,0) gives 90.
        return Math.toDegrees(Math.atan2(xInView, yInView));
    }
}
