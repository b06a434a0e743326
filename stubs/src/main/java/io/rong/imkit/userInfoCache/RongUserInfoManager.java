// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/imkit/SystemConversationProvider.java). Who a user or group is, for titles.
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private volatile RongIM.UserInfoProvider userInfoProvider;
    private volatile boolean cacheProvided;

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * What was cached (RongIM.setCurrentUserInfo, refreshUserInfoCache), else what came attached to a
     * message from that user, else what the app's UserInfoProvider answers (cached if it asked for
     * that); or null.
     */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info = users.get(userId);
        if (info == null) info = RongIMClient.getInstance().getAttachedUserInfo(userId);
        RongIM.UserInfoProvider provider = userInfoProvider;
        if (info == null && provider != null) {
            info = provider.getUserInfo(userId);
            if (info != null && cacheProvided) users.put(userId, info);
        }
        return info;
    }

    public void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) users.put(info.getUserId(), info);
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvided = isCacheUserInfo;
    }

    public Group getGroupInfo(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public void setGroupInfo(Group group) {
        if (group != null && group.getId() != null) groups.put(group.getId(), group);
    }
}
