package cn.pelderix.meetoftuhao.cache;

public class UserInfoCache {
}
