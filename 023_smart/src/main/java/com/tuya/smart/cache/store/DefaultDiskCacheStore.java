/*
 * Keeps cache objects on disk in a size-bounded LRU cache, encrypting both lookup keys and stored
 * values with AES-CTR under one key. A put turns the object into a JSON wrapper, encrypts that
 * text with a fresh random IV, commits it and flushes. A get encrypts the key the same way, reads
 * the single stored string, decrypts it and rebuilds the object. Keys use a fixed IV taken from
 * the key bytes, so the same plain key always reaches the same entry, and a converter that hashes
 * names is handed to the cache. Errors are printed and reported as null or false rather than
 * thrown.
 */
package com.tuya.smart.cache.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.common.utils.MD5;
import com.tuya.smart.android.network.util.AESCTRUtil;
import com.tuya.smart.cache.disklrucache.DiskLruCache;
import com.tuya.smart.cache.disklrucache.IDiskFileNameConverter;
import com.tuya.smart.sdk.bean.cache.CacheObj;
import com.tuya.smart.sdk.bean.cache.ICacheStore;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DefaultDiskCacheStore implements ICacheStore {

    /**
     * Null when opening failed; each public method checks it first and returns null or false, and
     * clearAll replaces it.
     */
    private DiskLruCache cache;

    private final byte[] fileEncryptKey;
    /**
     * Fixed IV used only for keys, so encrypting the same key twice gives the same text and later
     * lookups find entries written earlier.
     */
    private final byte[] iv;

    private final File directory;
    private final long maxSize;

    private final SecureRandom secureRandom = new SecureRandom();

    public DefaultDiskCacheStore(File directory, long maxSize, byte[] fileEncryptKey) {
        this.directory = directory;
        this.maxSize = maxSize;
        this.fileEncryptKey = fileEncryptKey;
        // Field initializers, including converter and secureRandom declared further down, run
        // before this body, so openCache can already use them here.
        this.iv = generateIv(fileEncryptKey);
        this.openCache();
    }

    private void openCache() {
        try {
            // Each entry holds one string, read and written at index 0 below; the converter
            // supplies the name each key is stored under.
            cache = DiskLruCache.open(directory, 1, 1, maxSize, converter);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public <T> CacheObj<T> getCacheObj(@NonNull String key) {
        if (null == key || null == cache) {
            return null;
        }

        try {
            // The lookup key must be encrypted exactly as putCacheObj did, since entries are
            // stored only under the encrypted form.
            DiskLruCache.Value value = cache.get(encrypt(key));
            if (null == value) {
                return null;
            }
            String objStr = value.getString(0);
            if (null == objStr) {
                return null;
            }
            // A failed decrypt yields an empty string, which fromJson turns into null.
            return fromJson(decrypt(objStr));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public <T> boolean putCacheObj(@NonNull CacheObj<T> obj) {
        if (null == obj || null == obj.key || null == cache) {
            return false;
        }

        try {
            DiskLruCache.Editor editor = cache.edit(encrypt(obj.key));
            // A null editor is reported as false without writing anything.
            if (null == editor) {
                return false;
            }
            // Each write draws a new random IV, so storing the same object twice gives different
            // stored text.
            editor.set(0, encryptContent(toJson(obj)));
            editor.commit();
            // Flushing after each write, and after each remove, pushes the change out before true
            // is returned.
            cache.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean remove(@NonNull String key) {
        if (null == key || null == cache) {
            return false;
        }

        try {
            cache.remove(encrypt(key));
            cache.flush();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean clearExpired() {
        return true;
    }

    @Override
    public boolean clearAll() {
        if (null == cache) {
            return false;
        }

        try {
            // Delete the whole cache, then open a new one in the same directory; the result is
            // true only when that reopen set cache again.
            cache.delete();
            cache = null;
            openCache();
            return null != cache;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Nullable
    @Override
    public Set<String> getAllKeys() {
        if (null == cache) {
            return null;
        }

        Set<String> result = new HashSet<>();
        // Keys are copied into a list before the loop so decryption walks a fixed set; a key that
        // fails to decrypt adds an empty string, and equal results collapse into one.
        for (String encryptedKey : new ArrayList<String>(cache.getAllKey())) {
            result.add(decrypt(encryptedKey));
        }

        return result;
    }

    private String encrypt(String content) {
        try {
            // The same key, the fixed IV and the same text give the same output each time, which
            // is what lets stored entries be found again; any exception yields an empty string.
            return AESCTRUtil.encrypt(fileEncryptKey, iv, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private String encryptContent(String content) {
        try {
            byte[] contentIv = new byte[16];
            secureRandom.nextBytes(contentIv);
            return AESCTRUtil.encrypt(fileEncryptKey, contentIv, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private String decrypt(String content) {
        try {
            // Used for both keys and stored values, even though they were encrypted with different
            // IVs.
            return AESCTRUtil.decrypt(fileEncryptKey, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private <T> String toJson(CacheObj<T> cacheObj) {
        // Content is serialized to its own JSON string and its runtime class name saved, so
        // fromJson can parse it back into that concrete class; with circular reference detection
        // off, shared objects are written out in full rather than as references.
        CacheObjWrap wrap = new CacheObjWrap(cacheObj.key, cacheObj.maxAgeTimestamp, cacheObj.maxStaleTimestamp, JSON.toJSONString(cacheObj.content, SerializerFeature.DisableCircularReferenceDetect),
                cacheObj.content.getClass().getName());
        return JSON.toJSONString(wrap);
    }

    private <T> CacheObj<T> fromJson(String cacheObjString) {
        if (null == cacheObjString || cacheObjString.length() <= 0) {
            return null;
        }
        try {
            CacheObjWrap wrap = JSON.parseObject(cacheObjString, CacheObjWrap.class);
            // The class must still be loadable when reading. A missing class or unparsable text
            // makes the entry read as null.
            Class<?> contentClass = Class.forName(wrap.contentClassName);
            T content = (T) JSON.parseObject(wrap.content, contentClass, Feature.OrderedField);

            return new CacheObj.Builder().withKey(wrap.key).withMaxAgeTimestamp(wrap.maxAgeTimestamp).withMaxStaleTimestamp(wrap.maxStaleTimestamp).withContent(content).build();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Passes each key through MD5.md5 to get the name the cache uses for the entry.
     */
    private final IDiskFileNameConverter converter = new IDiskFileNameConverter() {
        @Override
        public String convert(String name) {
            return MD5.md5(name);
        }
    };

    private byte[] generateIv(byte[] source) {
        if (null == source) {
            source = "this is default iv".getBytes();
        }
        // Takes exactly 16 bytes, padding with zeros: a 32-byte key gives its first 16 bytes, an
        // 8-byte key gives those 8 bytes followed by 8 zeros; with no key, a fixed text is used
        // instead.
        return Arrays.copyOf(source, 16);
    }


    /**
     * Flat holder that fastjson writes and reads; the public fields and the no-argument
     * constructor let JSON.parseObject build it.
     */
    private static class CacheObjWrap {
        public String contentClassName;
        public String key;
        public long maxAgeTimestamp;
        public long maxStaleTimestamp;
        public String content;

        public CacheObjWrap() {
        }

        public CacheObjWrap(String key, long maxAgeTimestamp, long maxStaleTimestamp, String content, String contentClassName) {
            this.contentClassName = contentClassName;
            this.key = key;
            this.maxAgeTimestamp = maxAgeTimestamp;
            this.maxStaleTimestamp = maxStaleTimestamp;
            this.content = content;
        }
    }
}
