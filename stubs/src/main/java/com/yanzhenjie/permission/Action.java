// Stand-in for AndPermission (yanzhenjie; not served by the registry), written from the app's calls.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
