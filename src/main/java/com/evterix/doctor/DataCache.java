/*
 * Caches app data at two levels: static fields in memory, backed by SharedPreferences files that
 * store each entry as JSON. Each getter loads its field from storage on first use and falls back
 * to an empty object or list, so callers get a non-null value. Each setter replaces the field and
 * writes it through. Shared lists are stored under the DEFAULT key. Bank cards, patient statistics
 * and patients are keyed by the current user's id, so getUser runs before they are read or
 * written. clearPersonalInfo drops the user-specific state.
 */
package com.evterix.doctor;

import android.content.Context;
import android.content.SharedPreferences;

import com.evterix.doctor.base.BaseApplication;
import com.evterix.doctor.entity.net.Bank;
import com.evterix.doctor.entity.net.BankCard;
import com.evterix.doctor.entity.net.City;
import com.evterix.doctor.entity.net.ComCity;
import com.evterix.doctor.entity.net.Depart;
import com.evterix.doctor.entity.net.Department;
import com.evterix.doctor.entity.net.Gu;
import com.evterix.doctor.entity.net.HotCity;
import com.evterix.doctor.entity.net.Province;
import com.evterix.doctor.entity.net.Title;
import com.evterix.doctor.entity.net.User;
import com.evterix.doctor.entity.net.UserCount;
import com.evterix.doctor.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存数据
 *
 */
@SuppressWarnings({"unchecked", "SameParameterValue"})
public final class DataCache {
    // Key used when no per-user key is given; the shared lists such as areas, banks and titles are
    // stored under it.
    private static final String DEFAULT = "DEFAULT";
    // Suffix appended to a class name to name the preference file for lists, so a single object
    // and a list of the same class live in separate files.
    private static final String LIST = "LIST";

    // In-memory copies of the stored data; null means not yet loaded, and each getter fills its
    // field from storage on first use.
    private static List<HotCity> hot_areas;
    private static List<ComCity> com_areas;

    private static List<Province> areas;
    private static List<Department> departments;
    private static List<Bank> banks;
    private static List<Title> titles;

    private static List<Gu> wdhz;

    private static User user;
    private static List<BankCard> bankCards;
    private static UserCount hztj;

    // aMap maps city id to city name; idMap maps both province and city names to ids. initAreaMap
    // builds the two maps together on first lookup.
    private static Map<String, String> aMap;
    private static Map<String, String> idMap;
    // Maps department and sub-department names to ids; built by initDeptMap on the first getDeptID
    // call.
    private static Map<String, String> ideptMap;

    private DataCache() {
    }

    /**
     * 清除去有关人员信息的缓存
     */
    public static void clearPersonalInfo() {
        // Goes through setUser, so the stored User entry is removed as well. The other three
        // fields are only reset in memory; their stored entries, keyed by user id, remain in
        // storage.
        setUser(null);
        bankCards = null;
        hztj = null;
        wdhz = null;
    }

    /**
     * 缓存数据
     */
    public static <T> void save(T obj, Class<T> clazz) {
        save(obj, DEFAULT, clazz);
    }

    /**
     * 缓存数据
     */
    public static <T> void save(T obj, String key, Class<T> clazz) {
        // The preference file is named by the class's fully qualified name, so each entity class
        // gets its own file and the key separates entries within it.
        SharedPreferences share = BaseApplication.getApplication().getSharedPreferences(clazz.getName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // A null object deletes the key, so a later get returns null instead of older data.
        if (obj == null) {
            editor.remove(key);
        } else {
            editor.putString(key, JsonUtil.entityToJson(obj));
        }
        // commit writes synchronously, blocking the caller until storage is updated; its boolean
        // result is not checked.
        editor.commit();
    }

    /**
     * 缓存集合
     */
    public static <T> void saveList(List<T> list, Class<T> clazz) {
        saveList(list, DEFAULT, clazz);
    }

    /**
     * 缓存集合
     */
    public static <T> void saveList(List<T> list, String key, Class<T> clazz) {
        // Same scheme as save, but the file name gets the LIST suffix; a list of Title, for
        // example, goes to the Title class name followed by LIST, under key DEFAULT.
        SharedPreferences share = BaseApplication.getApplication().getSharedPreferences(clazz.getName() + LIST,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        if (list == null) {
            editor.remove(key);
        } else {
            editor.putString(key, JsonUtil.entityToJson(list));
        }
        editor.commit();
    }

    /**
     * 取出缓存数据
     */
    public static <T> T get(Class<T> clazz) {
        return get(clazz, DEFAULT);
    }

    /**
     * 取出缓存数据
     */
    public static <T> T get(Class<T> clazz, String key) {
        // Returns null when clazz is null, when the key is absent, or when the stored JSON fails
        // to parse; parse exceptions are swallowed.
        T t = null;
        if (clazz != null) {
            SharedPreferences share = BaseApplication.getApplication().getSharedPreferences(clazz.getName(),
                    Context.MODE_PRIVATE);
            // contains is checked first, so a missing key yields null rather than an attempt to
            // parse the empty default.
            if (share.contains(key)) {
                String s = share.getString(key, "");
                try {
                    t = JsonUtil.jsonToEntity(s, clazz);
                } catch (Exception ignored) {
                }
            }
        }
        return t;
    }

    /**
     * 取出缓存集合
     */
    public static <T> List<T> getList(Class<T> clazz) {
        return getList(clazz, DEFAULT);
    }

    /**
     * 取出缓存集合
     */
    public static <T> List<T> getList(Class<T> clazz, String key) {
        // Mirrors get for lists, reading from the LIST-suffixed file; every failure path yields
        // null.
        List<T> list = null;
        if (clazz != null) {
            SharedPreferences share = BaseApplication.getApplication().getSharedPreferences(clazz.getName() + LIST,
                    Context.MODE_PRIVATE);
            if (share.contains(key)) {
                String s = share.getString(key, "");
                try {
                    list = JsonUtil.jsonToEntityList(s, clazz);
                } catch (Exception ignored) {
                }
            }
        }
        return list;
    }

    /**
     * 获取常用城市列表
     */
    public static List<ComCity> getComAreas() {
        // Loaded only once. If storage holds nothing, an empty list is kept in memory but not
        // written back, and storage is not read again until the field becomes null.
        if (com_areas == null) {
            com_areas = getList(ComCity.class);
            if (com_areas == null) {
                com_areas = new ArrayList<>();
            }
        }
        return com_areas;
    }

    /**
     * 获取热门城市列表
     */
    public static List<HotCity> getHotAreas() {
        if (hot_areas == null) {
            hot_areas = getList(HotCity.class);
            if (hot_areas == null) {
                hot_areas = new ArrayList<>();
            }
        }
        return hot_areas;
    }

    /**
     * 设置热门城市列表,同时会缓存数据
     */
    public static void setHotAreas(List<HotCity> hot_areas) {
        // Memory and storage are updated together. Passing null clears both, so the next
        // getHotAreas reloads and returns a fresh empty list.
        DataCache.hot_areas = hot_areas;
        saveList(hot_areas, HotCity.class);
    }

    /**
     * 设置常用城市列表,同时会缓存数据
     */
    public static void setComAreas(List<ComCity> com_areas) {
        DataCache.com_areas = com_areas;
        saveList(com_areas, ComCity.class);
    }

    /**
     * 用户信息
     */
    public static User getUser() {
        // Never returns null. If nothing is stored, a new User is created in memory only and is
        // not saved.
        if (user == null) {
            user = get(User.class);
            if (user == null) {
                user = new User();
            }
        }
        return user;
    }

    /**
     * 用户信息
     */
    public static void setUser(User user) {
        // Setting null removes the stored user, so the next getUser yields a new blank User.
        DataCache.user = user;
        save(user, User.class);
    }

    /**
     * 用户信息
     */
    public static void saveUser() {
        // Persists the current in-memory user, so changes made to the object returned by getUser
        // reach storage. A null field removes the stored entry instead.
        save(user, User.class);
    }

    /**
     * 地区
     */
    public static List<Province> getAreas() {
        if (areas == null) {
            areas = getList(Province.class);
            if (areas == null) {
                areas = new ArrayList<>();
            }
        }
        return areas;
    }

    /**
     * 地区
     */
    public static String getArea(String id) {
        // The first call to either area lookup builds both maps. An id or name not found in the
        // list returns null.
        if (aMap == null) {
            initAreaMap();
        }
        return aMap.get(id);
    }

    /**
     * 地区
     */
    public static String getAreaID(String name) {
        if (idMap == null) {
            initAreaMap();
        }
        return idMap.get(name);
    }

    public static String getDeptID(String name) {
        if (ideptMap == null) {
            initDeptMap();
        }
        return ideptMap.get(name);
    }

    // Top-level departments and their sub-departments share one map, so a duplicate name keeps the
    // id of whichever entry is put last.
    private static void initDeptMap() {
        List<Department> list = getDepartments();
        ideptMap = new HashMap<>();
        for (Department d : list) {
            ideptMap.put(d.getName(), d.getId());
            for (Depart dd : d.getDepart()) {
                ideptMap.put(dd.getName(), dd.getId());
            }
        }
    }

    // Provinces go only into idMap, while cities go into both maps. For a province P with city C,
    // idMap gets P→P's id and C→C's id, and aMap gets C's id→C. When names collide, the entry
    // visited later wins.
    private static void initAreaMap() {
        List<Province> list = getAreas();
        aMap = new HashMap<>();
        idMap = new HashMap<>();
        for (Province p : list) {
            idMap.put(p.getName(), p.getId());
            for (City c : p.getCity()) {
                aMap.put(c.getId(), c.getName());
                idMap.put(c.getName(), c.getId());
            }
        }
    }

    /**
     * 设置地区,同时会缓存数据
     */
    public static void setAreas(List<Province> areas) {
        DataCache.areas = areas;
        saveList(areas, Province.class);
    }

    /**
     * 科室
     */
    public static List<Department> getDepartments() {
        if (departments == null) {
            departments = getList(Department.class);
            if (departments == null) {
                departments = new ArrayList<>();
            }
        }
        return departments;
    }

    /**
     * 设置科室,同时会缓存数据
     */
    public static void setDepartments(List<Department> departments) {
        DataCache.departments = departments;
        saveList(departments, Department.class);
    }

    /**
     * 银行
     */
    public static List<Bank> getBanks() {
        if (banks == null) {
            banks = getList(Bank.class);
            if (banks == null) {
                banks = new ArrayList<>();
            }
        }
        return banks;
    }

    /**
     * 银行
     */
    public static String[] getBanksArray() {
        // Names come out in list order; an empty cache gives a zero-length array.
        List<Bank> list = getBanks();
        String[] banks = new String[list.size()];
        for (int i = 0; i < banks.length; i++) {
            banks[i] = list.get(i).getName();
        }
        return banks;
    }

    /**
     * 设置银行,同时会缓存数据
     */
    public static void setBanks(List<Bank> banks) {
        DataCache.banks = banks;
        saveList(banks, Bank.class);
    }

    /**
     * 银行卡
     */
    public static List<BankCard> getBankCards() {
        if (bankCards == null) {
            // Keyed by the current user's id, so each user has a separate stored entry; getUser is
            // called first and may itself load the user from storage.
            bankCards = getList(BankCard.class, getUser().getId());
            if (bankCards == null) {
                bankCards = new ArrayList<>();
            }
        }
        return bankCards;
    }

    /**
     * 设置银行卡,同时会缓存数据
     */
    public static void setBankCards(List<BankCard> bankCards) {
        DataCache.bankCards = bankCards;
        // Written under the current user's id, so the user must be set before this call for the
        // cards to land under the right key.
        saveList(bankCards, getUser().getId(), BankCard.class);
    }

    /**
     * 职称
     */
    public static List<Title> getTitles() {
        if (titles == null) {
            titles = getList(Title.class);
            if (titles == null) {
                titles = new ArrayList<>();
            }
        }
        return titles;
    }

    /**
     * 设置职称,同时会缓存数据
     */
    public static void setTitles(List<Title> titles) {
        DataCache.titles = titles;
        saveList(titles, Title.class);
    }

    /**
     * 患者统计
     */
    public static UserCount getHztj() {
        if (hztj == null) {
            // Same per-user keying as the bank cards; a missing or unparsable entry yields a blank
            // UserCount that is kept in memory only.
            hztj = get(UserCount.class, getUser().getId());
            if (hztj == null) {
                hztj = new UserCount();
            }
        }
        return hztj;
    }

    /**
     * 患者统计
     */
    public static void setHztj(UserCount hztj) {
        DataCache.hztj = hztj;
        save(hztj, getUser().getId(), UserCount.class);
    }

    /**
     * 我的患者
     */
    public static List<Gu> getWdhz() {
        if (wdhz == null) {
            // Per-user list like the bank cards; reset by clearPersonalInfo so that it is reloaded
            // for whoever is the user next.
            wdhz = getList(Gu.class, getUser().getId());
            if (wdhz == null) {
                wdhz = new ArrayList<>();
            }
        }
        return wdhz;
    }

    /**
     * 我的患者
     */
    public static void setWdhz(List<Gu> wdhz) {
        DataCache.wdhz = wdhz;
        saveList(wdhz, getUser().getId(), Gu.class);
    }
}
