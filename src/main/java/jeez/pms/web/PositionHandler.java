/*
 * Base of a chain of location providers: handleRequest first asks for location permission and,
 * once it is granted, calls the subclass's realHandleRequest, which either answers the
 * PositionListener itself or passes the request to nextHandler. Options (single or continuous,
 * coordinate type, interval) are set on each handler before the request, and subclasses forward
 * stopLocation down the chain.
 */
package jeez.pms.web;

import android.content.Context;

import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;

public abstract class PositionHandler {
    protected Context context;
    protected PositionHandler nextHandler;
    protected PositionListener listener;
    protected boolean onceLocate=true;
    protected String coorType;
    /**
     * Update interval in milliseconds passed to the Wz client option.
     */
    protected int timeInterval = 2000;

    public PositionHandler(Context context) {
        this.context = context;
    }

    public void setNextHandler(PositionHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    public void handleRequest(PositionListener listener) {

        String manualText = "此功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。";
        String denyText = "此功能需要位置权限，没有授权将无法使用。";
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(manualText, denyText);

        PermissionsUtil.requestPermission(context, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                realHandleRequest(listener);
            }

            @Override
            public void permissionDenied(String[] permission) {

            }
        }, JeezPermission.locationPermissions, true, tipInfo);
    }

    public boolean isOnceLocate() {
        return onceLocate;
    }

    public void setOnceLocate(boolean onceLocate) {
        this.onceLocate = onceLocate;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }


    public abstract void realHandleRequest(PositionListener listener);

    public abstract void stopLocation();
}
