// Stand-in for the flower progress dialog library's ACProgressConstant.
package cc.cloudist.acplibrary;

public final class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 0;

    private ACProgressConstant() {
    }
}
