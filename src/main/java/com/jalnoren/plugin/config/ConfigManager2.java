/*
 * Fetches a fixed set of remote configuration keys, keeps each key's list of server beans as JSON
 * in a key-value store, and serves typed reads from that store. requestConfig clears the store and
 * both caches on a response that parses, writes the new lists, sets requestFinished and loaded,
 * and then dispatches every registered callback through ThreadManager. Reads go through loadBean,
 * which picks the first bean whose time window contains the current time and keeps it in a
 * soft-reference cache while its window lasts. resolveObject parses a bean's data, or one nested
 * field of it, into a class and caches that result too.
 */
package com.jalnoren.plugin.config;

import android.text.TextUtils;

import com.jalnoren.interfaces.IConfigManager;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.VerData;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Description: 远程配置的请求、缓存与读取
 */
public class ConfigManager2 {

    public static final String TAG = "ConfigManager";

    // 需要请求的key
    private static final String REQUEST_KEYS = "Matrix_PC_QRCode,Matrix_Game_Purchase_VipIcon,Matrix_GP_9Logo_bg,Matrix_WelcomeScene_Push_Icon";
    // 单例
    private static ConfigManager2 INSTANCE = new ConfigManager2();

    /**
     * Holds one JSON array of ServerCommonBean per config key. Each successful, non-null request
     * clears and rewrites it.
     */
    private ConfigSp sp;
    // 参数实体类缓存
    private Map<String, SoftReference<Object>> objectCache;
    // 配置bean缓存
    private Map<String, SoftReference<ServerCommonBean>> beanCache;
    // 回调
    private List<IConfigManager.RequestCallback> callbacks;
    // 是否加载到有效数据
    private boolean loaded;
    // 是否请求结束
    private boolean requestFinished;


    /**
     * Public, so extra instances can be made. Each gets its own caches and callback list but
     * shares the same named store through ConfigSp. requestFinished starts at its default false.
     */
    public ConfigManager2() {
        sp = new ConfigSp();
        objectCache = new HashMap<>();
        beanCache = new HashMap<>();
        callbacks = new ArrayList<>();
        loaded = false;
    }

    public static ConfigManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * 是否有该key缓存
     */
    public boolean hasKey(String key) {
        // Checks only the persisted store, not validity: a key whose beans all fall outside their
        // time window still returns true.
        return sp.contains(key);
    }

    /**
     * 是否已成功加载到数据
     */
    public boolean isLoaded() {
        // Set only in onSuccess after the parse block has stored every key. A response whose key
        // map is empty reports success to callbacks but leaves this false.
        return loaded;
    }

    /**
     * 当前时间是否在有效时间内
     */
    public boolean isInTimeRange(String key, long currentTime) {
        // Same window rules as isBeanValid, but against a caller-supplied time, where 0 means now.
        // The bounds are exclusive: with start 1000 and end 2000, times 1000 and 2000 give false
        // and 1500 gives true. The bean tested is the one loadBean chose using the real clock, so
        // a different currentTime cannot select a different bean.
        ServerCommonBean bean = loadBean(key);
        if (bean == null || TextUtils.isEmpty(bean.getData())) {
            return false;
        }
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
        }
        // 起止时间都为0 则为永久有效
        if (bean.getStartTime() == 0 && bean.getEndTime() == 0) {
            return true;
        }
        // 起始时间为0 则从当前生效，到结束时间
        if (bean.getStartTime() == 0) {
            return currentTime < bean.getEndTime();
        }
        // 结束时间为0 则从开始时间到永远
        if (bean.getEndTime() == 0) {
            return currentTime > bean.getStartTime();
        }
        // 从开始到结束
        return (currentTime > bean.getStartTime() && currentTime < bean.getEndTime());
    }

    /**
     * 获取data
     */
    public String getData(String key, String defaultValue) {
        // Empty data counts as missing. defaultValue comes back both when no bean loads and when
        // the chosen bean's data is empty.
        ServerCommonBean bean = loadBean(key);
        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
            return bean.getData();
        }
        return defaultValue;
    }

    /**
     * 获取abValue
     */
    public String getAbValue(String key) {
        // Unlike getData, this returns abValue even when the bean's data is empty. It returns null
        // only when no bean loads.
        ServerCommonBean bean = loadBean(key);
        if (bean != null) {
            return bean.getAbValue();
        }
        return null;
    }

    /**
     * 获取结束时间
     */
    public long getEndTime(String key) {
        // Returns 0 both when no bean with data exists and when the bean has no end time, so
        // callers cannot tell these apart.
        ServerCommonBean bean = loadBean(key);
        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
            return bean.getEndTime();
        }
        return 0L;
    }

    /**
     * 添加回调方法
     * <p>
     * 如果请求已经结束，直接执行回调方法
     */
    public void addCallback(IConfigManager.RequestCallback callback) {
        // After the request has finished, the callback is run asynchronously with the current
        // loaded flag and is not added to the list.
        if (callback == null) {
            return;
        }
        // 如果请求已经结束
        if (requestFinished) {
            ThreadManager.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onResult(loaded);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        callbacks.add(callback);
    }

    /**
     * 移除回调，callback需要和注册时同一份实例
     */
    public void removeCallback(IConfigManager.RequestCallback callback) {
        if (callback != null) {
            // Uses List.remove(Object), so equality decides the match and only the first match is
            // removed.
            callbacks.remove(callback);
        }
    }

    /**
     * 请求
     */
    public void requestConfig() {
        // The callback methods run wherever BBConfig invokes them. If request throws
        // synchronously, the exception is only logged, requestFinished stays false and no callback
        // is notified.
        try {
            BBConfig.getInstance().request(new IConfigCallback<String>() {

                @Override
                public void onSuccessVerData(VerData obj) {
                    // Version data is only logged; it does not affect the stored values or the
                    // flags.
                    LogUtil.printBorder().e(TAG, "onSuccessVerData", obj);
                }

                @Override
                public void onSuccess(String result) {
                    // Marked finished before parsing, so addCallback calls made from here on run
                    // their callback at once.
                    requestFinished = true;
                    // An empty body counts as failure: callbacks get false, and both the store and
                    // loaded are left as they were.
                    if (TextUtils.isEmpty(result)) {
                        notifyCallbacks(false);
                        return;
                    }
                    try {
                        // The expected shape maps each config key to an array of beans, e.g.
                        // {"k":[{...},{...}]}.
                        Map<String, List<ServerCommonBean>> map = JsonUtil.fromJson(result, new TypeToken<Map<String, List<ServerCommonBean>>>() {
                        }.getType());
                        LogUtil.addTags("Json").printBorder().log(TAG, "onSuccess", map);
                        // A null parse result is a failure that keeps the old stored values,
                        // because the clear below has not run yet.
                        if (map == null) {
                            notifyCallbacks(false);
                            return;
                        }
                        //清除之前所有key
                        sp.clearAll();
                        objectCache.clear();
                        beanCache.clear();
                        // 无key
                        if (map.size() == 0) {
                            // The store has already been cleared, so after an empty map every key
                            // reads as missing while callbacks still get true.
                            notifyCallbacks(true);
                            return;
                        }
                        Set<String> keySet = map.keySet();
                        for (String key : keySet) {
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            List<ServerCommonBean> beans = map.get(key);
                            // 如果无值，则不进行缓存
                            if (beans == null || beans.size() == 0) {
                                // Keys with no beans are not written, so after the clear they read
                                // as absent rather than as an empty list.
                                continue;
                            }
                            LogUtil.addTags("Json").printBorder().log(TAG, "onSuccess", key, beans);
                            // Each list is stored as one JSON array string, the form that getBeanList
                            // and loadBean try to parse first.
                            sp.putString(key, JsonUtil.toJson(beans));
                        }
                    } catch (Exception e) {
                        // A parse or write failure is a failure: callbacks get false and loaded is
                        // left as it was, with whatever keys were written before the failure.
                        e.printStackTrace();
                        notifyCallbacks(false);
                        return;
                    }
                    loaded = true;
                    notifyCallbacks(true);
                }

                @Override
                public void onError(String msg) {
                    // On error, clearAll is never reached, so the previously stored values remain
                    // readable.
                    requestFinished = true;
                    LogUtil.printBorder().e(TAG, "onError", msg);
                    notifyCallbacks(false);
                }
            }, REQUEST_KEYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1VN的key，拿到其中data的List
     */
    public List<String> getDataList(String key, String uniKey) {
        // uniKey is not read here. Returns null when the key has no beans, but an empty list when
        // beans exist and all have empty data. Time windows are not checked, unlike in loadBean.
        List<ServerCommonBean> list = getBeanList(key);
        if (list == null || list.size() == 0) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (ServerCommonBean bean : list) {
            if (bean == null || TextUtils.isEmpty(bean.getData())) {
                continue;
            }
            result.add(bean.getData());
        }
        return result;
    }

    /**
     * 1VN的key，将值都转换为一个实体类
     */
    public <T> List<T> getList(String key, Class<T> tClass) {
        // Returns every bean's data regardless of its time window. For String.class the raw data
        // is returned unparsed. Entries that fail to parse are skipped, so the list can be shorter
        // than what is stored.
        List<ServerCommonBean> list = getBeanList(key);
        if (list == null || list.size() == 0) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (ServerCommonBean dataBean : list) {
            if (dataBean == null) {
                continue;
            }
            if (TextUtils.isEmpty(dataBean.getData())) {
                continue;
            }
            try {
                String json = dataBean.getData();
                if (tClass == String.class) {
                    result.add((T) json);
                } else {
                    result.add(JsonUtil.fromJson(json, tClass));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 多种情况下获取到List<ServerCommonBean>
     */
    private List<ServerCommonBean> getBeanList(String key) {
        // The stored value is normally a JSON array. If parsing it as an array throws, the string
        // is retried as a single bean object and wrapped in a one-element list.
        List<ServerCommonBean> beans = null;
        try {
            String json = sp.getString(key, null);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                beans = JsonUtil.fromJson(json, new TypeToken<List<ServerCommonBean>>() {
                }.getType());
                if (beans == null) {
                    return null;
                }
                if (beans.size() == 0) {
                    return null;
                } else {
                    return beans;
                }
            } catch (Exception e) {
                ServerCommonBean bean = JsonUtil.fromJson(json, ServerCommonBean.class);
                if (bean != null) {
                    return Collections.singletonList(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only reached after a failure, when beans is still null.
        return beans;
    }

    /**
     * 通过指定的key获取到实体类
     */
    public <T> T getObject(String key, T defaultValue, Class<T> tClass) {
        try {
            // Single-level lookup: a null innerKey makes the cache key the plain key and parses
            // the bean's whole data.
            return resolveObject(key, null, defaultValue, tClass);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 通过指定的key、innerKey解析实体类
     */
    public <T> T resolveObject(String key, String innerKey, T defaultValue, Class<T> tClass) {
        // Checks the cache first, then parses. A null parse result is not cached, so a missing key
        // is read from the store again on every call. Cache entries are keyed by key and innerKey
        // only, not by tClass, so every caller of a given pair should use the same class.
        T value = null;
        try {
            // 从缓存获取
            Object object = getFromCache(key, innerKey);
            if (object == null) {
                object = parseValue(key, innerKey, tClass);
                if (object != null) {
                    objectCache.put(buildCacheKey(key, innerKey), new SoftReference<>(object));
                }
            }
            if (object != null) {
                value = (T) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value == null ? defaultValue : value;
    }

    /**
     * 通过指定的key获取到bean类（整个bean）
     */
    private ServerCommonBean loadBean(String key) {
        // The soft-reference cache is checked first, and a cleared reference or a cached bean
        // whose window has ended falls back to reading the store. From a stored array, the first
        // bean valid at this moment wins. For example, with bean A (start 0, end 1000) and bean B
        // (start 1000, end 0), at time 1500 A fails and B is chosen. If no bean is valid, nothing
        // is cached.
        ServerCommonBean bean = null;
        try {
            SoftReference<ServerCommonBean> reference = beanCache.get(key);
            if (reference != null) {
                bean = reference.get();
            }
            if (bean != null && isBeanValid(bean)) {
                return bean;
            }
            String json = sp.getString(key, null);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                List<ServerCommonBean> beans = JsonUtil.fromJson(json, new TypeToken<List<ServerCommonBean>>() {
                }.getType());
                if (beans == null || beans.size() == 0) {
                    return null;
                }
                for (ServerCommonBean serverCommonBean : beans) {
                    if (isBeanValid(serverCommonBean)) {
                        bean = serverCommonBean;
                        break;
                    }
                }
            } catch (Exception e) {
                // Fallback for a value stored as a single object. Its time window is not checked
                // here.
                bean = JsonUtil.fromJson(json, ServerCommonBean.class);
            }
            if (bean != null) {
                beanCache.put(key, new SoftReference<>(bean));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * 遍历执行回调方法
     */
    private void notifyCallbacks(boolean isSuccess) {
        // Each callback runs in its own ThreadManager task, and none is waited for. The list is
        // cleared right after dispatch, so each registration is served once per notification.
        if (callbacks == null || callbacks.size() == 0) {
            return;
        }
        try {
            for (IConfigManager.RequestCallback callback : callbacks) {
                if (callback == null) {
                    continue;
                }
                ThreadManager.run(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onResult(isSuccess);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            callbacks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private <T> T getFromCache(String key, String innerKey) {
        // A reference that the garbage collector has cleared yields null, which resolveObject
        // treats as a cache miss and parses again.
        String cacheKey = buildCacheKey(key, innerKey);
        if (objectCache.containsKey(cacheKey)) {
            try {
                SoftReference<Object> reference = objectCache.get(cacheKey);
                if (reference != null && reference.get() != null) {
                    return (T) reference.get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 通过指定key、innerKey返回具体实体类对象
     *
     * @param key      请求key
     * @param innerKey 二级form的key，可为null
     * @param tClass   解析的实体类Class
     */
    private <T> T parseValue(String key, String innerKey, Class<T> tClass) {
        // innerKey selects one field of the bean's data read as a JSON object. For example, data
        // {"a":{"x":1}} with innerKey a gives the string {"x":1}, which is then parsed into
        // tClass. A missing field gives an empty string from optString and thus null. Data that is
        // not a JSON object throws and also ends in null.
        try {
            ServerCommonBean bean = loadBean(key);
            if (bean == null || TextUtils.isEmpty(bean.getData())) {
                return null;
            }
            String data = bean.getData();
            // 单独一层form
            if (TextUtils.isEmpty(innerKey)) {
                // string
                if (tClass == String.class) {
                    return (T) data;
                } else {
                    return JsonUtil.fromJson(data, tClass);
                }
            }
            // 两层form, 返回内层
            else {
                // 获取内部form
                String innerForm = new JSONObject(data).optString(innerKey);
                if (TextUtils.isEmpty(innerForm)) {
                    return null;
                }
                if (tClass == String.class) {
                    return (T) innerForm;
                } else {
                    return JsonUtil.fromJson(innerForm, tClass);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过key、innerKey构建缓存用的key
     */
    private String buildCacheKey(String key, String innerKey) {
        // An empty or null innerKey maps to the plain key, so null and "" share one entry;
        // ("k","f") becomes "k#f".
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(innerKey)) {
            return key;
        }
        return key + "#" + innerKey;
    }

    /**
     * 是否有效：在有效时间内，并且有数据。
     */
    private boolean isBeanValid(ServerCommonBean bean) {
        // Same exclusive window rules as isInTimeRange, always against the current system time.
        // Zero for either bound means that side is open.
        if (bean == null || TextUtils.isEmpty(bean.getData())) {
            return false;
        }
        long time = System.currentTimeMillis();
        // 起止时间都为0 则为永久有效
        if (bean.getStartTime() == 0 && bean.getEndTime() == 0) {
            return true;
        }
        // 起始时间为0 则从当前生效，到结束时间
        if (bean.getStartTime() == 0) {
            return time < bean.getEndTime();
        }
        // 结束时间为0 则从开始时间到永远
        if (bean.getEndTime() == 0) {
            return time > bean.getStartTime();
        }
        // 从开始到结束
        return (time > bean.getStartTime() && time < bean.getEndTime());
    }

    /**
     * Fixes the store name to BB_ConfigManager, so every ConfigManager2 instance reads and clears
     * the same store.
     */
    static class ConfigSp extends BaseSpUtil {

        @Override
        protected String getSpName() {
            return "BB_ConfigManager";
        }
    }
}
