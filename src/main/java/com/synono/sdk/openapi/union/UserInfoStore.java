/*
 * Saves, deletes and lists users under BaseModel's user_info type. Each user is stored as its
 * UserInfo.Builder, keyed by user id, and listing rebuilds UserInfo objects from the stored
 * builders.
 */
package com.synono.sdk.openapi.union;

import com.synono.sdk.openapi.base.open.listener.GetUserInfoListListener;
import com.synono.sdk.openapi.base.open.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the user proxy syncs, kept in the SDK's database by user id.
 */
public class UserInfoStore {
    private static final String TYPE = "user_info";

    public static void updateUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            BaseModel.save(TYPE, userInfo.getUserId(), userInfo.getBuilder());
        }
    }

    public static void deleteUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            BaseModel.delete(TYPE, userInfo.getUserId(), userInfo.getBuilder());
        }
    }

    public static void getUserInfoList(GetUserInfoListListener listener) {
        try {
            List<UserInfo> list = new ArrayList<>();
            // Any error, from reading, from build or from onSuccess itself, goes to onFailure, and
            // no partial list is delivered.
            for (UserInfo.Builder builder : BaseModel.findAll(TYPE, UserInfo.Builder.class)) {
                list.add(builder.build());
            }
            listener.onSuccess(list);
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }
}
