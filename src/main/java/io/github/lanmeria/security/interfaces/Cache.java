package io.github.lanmeria.security.interfaces;

import java.util.Set;

/**
 * One instance holds the data for a single ID, the one given by getCacheId. Call renew along with
 * reads and writes, since expiry depends on it. setRoles and setPermissions persist each time they
 * are called, so call them once.
 */
public interface Cache {

    /**
     * 获取缓存ID
     *
     * @return
     */
    public String getCacheId();

    /**
     * 存储数据
     *
     * @param key
     * @param value
     */
    public void put(String key, Object value);

    /**
     * 获取数据
     *
     * @param key
     * @return
     */
    public Object get(String key);

    /**
     * 获取指定类型数据
     *
     * @param key
     * @param clazz
     * @return
     */
    public <T> T get(String key, Class<T> clazz);

    /**
     * 获取该token下所有键名
     *
     * @return
     */
    public Set<String> keys();

    /**
     * 移除数据
     *
     * @param key
     */
    public void remove(String key);

    /**
     * 角色缓存
     * 注意！执行此方法将会对Cache的角色缓存做持久化操作，如果在单次请求里可能会对效率做降低
     * 请谨慎使用！！
     * @param roles
     */
    public void setRoles(String[] roles);

    /**
     * 权限缓存
     * 注意！执行此方法将会对Cache的权限缓存做持久化操作，如果在单次请求里可能会对效率做降低
     * 请谨慎使用！！
     * @param permissions
     */
    public void setPermissions(String[] permissions);

    /**
     * 获取该token下用户所拥有的角色
     *
     * @return
     */
    public String[] getRoles();

    /**
     * 获取该token下用户所拥有的权限
     *
     * @return
     */
    public String[] getPermissions();

    /**
     * 销毁缓存
     */
    public void destory();

    /**
     * 建议每次执行缓存操作时都执行此操作
     * <p>
     * 如果在Redis中运行的所有缓存将更新他们的有效时间
     * 如果在内存中运行的缓存将更新记录的时间戳
     */
    public void renew();
}
