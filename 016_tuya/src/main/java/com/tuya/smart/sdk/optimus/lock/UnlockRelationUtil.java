/*
 * Converts between UnlockRelation objects and key strings of the form "id-number". Each relation's
 * unlockType code is mapped to the device's schema id through SchemaConverter. Every single lookup
 * fetches the device's schema map again through getSchemaMap. It also turns lists of schema codes
 * into schema ids for a device.
 */
package com.tuya.smart.sdk.optimus.lock;

import android.text.TextUtils;

import com.tuya.smart.optimus.lock.api.bean.UnlockRelation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnlockRelationUtil {

    public static ArrayList<String> toPasswordKeys(String devId, List<UnlockRelation> unlockRelations) {
        ArrayList<String> unlockKeys = new ArrayList<>();
        // Null or empty input returns null, not an empty list.
        if (unlockRelations == null || unlockRelations.isEmpty()) {
            return null;
        }
        for (UnlockRelation item : unlockRelations) {
            String id = resolveIdByCode(devId, item.unlockType);
            // A relation whose unlockType has no schema id is skipped. A type that resolves to id
            // "12" with passwordNumber 3 gives the key "12-3".
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            unlockKeys.add(id + "-" + item.passwordNumber);
        }
        return unlockKeys;
    }

    public static List<UnlockRelation> parseUnlockRelations(String devId, List<String> unlockKeys) {
        List<UnlockRelation> relations = new ArrayList<>();

        if (unlockKeys == null || unlockKeys.isEmpty()) {
            return null;
        }
        for (String item : unlockKeys) {
            UnlockRelation unlockRelation = new UnlockRelation();
            // Each key must have the form "id-number", where part 1 parses as an int, and part 0
            // is mapped back to a code.
            String[] s = item.split("-");
            unlockRelation.passwordNumber = Integer.parseInt(s[1]);
            // An id with no matching schema gives an empty-string unlockType, and that relation is
            // still added.
            unlockRelation.unlockType = resolveCodeById(devId, s[0]);
            relations.add(unlockRelation);
        }
        return relations;
    }

    public static List<String> convertCodesToIds(String devId, List<String> codes) {
        // The codes are used as map keys with dummy values so that convertCodeToId can be reused.
        // Duplicate codes collapse into one, and unknown codes drop out.
        Map<String, Object> map = new HashMap<>();
        for (String item : codes) {
            map.put(item, "");
        }

        Map<String, Object> idMap = SchemaConverter.convertCodeToId(map, SchemaConverter.getSchemaMap(devId));
        // The order of the result follows the HashMap's key set, not the order of the input list.
        return new ArrayList<>(idMap.keySet());
    }

    public static String resolveIdByCode(String devId, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put(code, "");
        // Returns the first key of the converted map, or "" when no schema has this code or the
        // device has no schema map.
        Map<String, Object> idMap = SchemaConverter.convertCodeToId(map, SchemaConverter.getSchemaMap(devId));
        if (idMap.isEmpty()) {
            return "";
        }
        for (String item : idMap.keySet()) {
            return item;
        }
        return "";
    }

    public static String resolveCodeById(String devId, String id) {
        Map<String, Object> map = new HashMap<>();
        map.put(id, "");
        // This is the reverse of resolveIdByCode: it returns the code for the id, or "" when
        // nothing matches.
        Map<String, Object> codeMap = SchemaConverter.convertIdToCode(map, SchemaConverter.getSchemaMap(devId));
        if (codeMap.isEmpty()) {
            return "";
        }
        for (String item : codeMap.keySet()) {
            return item;
        }
        return "";
    }
}
