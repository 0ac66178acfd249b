/*
 * Turns string settings from three public maps into ad behaviour: a click control level per slot,
 * a weighted random action number, and a random hide-close choice. Each lookup uses the entry for
 * the given key, or else the "default" entry. A null map, an empty value or a wrong number of
 * parts gives a fixed fallback. The maps are assigned from outside, so results depend on them
 * being set before these calls.
 */
package com.miredor.girl.redfish.ads.common;

import android.text.TextUtils;

import java.util.Map;
import java.util.Random;

public class AdClick {
    private static AdClick instance = new AdClick();
    public static AdClick getInstance(){
        return instance;
    }

    /**
     * Interstitial falls back to 4, native to 0 and any other style to 4. Configured numbers
     * outside 0 to 5 also fall back.
     */
    public int clickCtrl(String slotId, String style){
        if(AdType.TYPE_INTERSTITIAL.equals(style)){
            return getInterstitialClickCtrl(slotId);
        }else if(AdType.TYPE_NATIVE.equals(style)){
            return getNativeClickCtrl(slotId);
        }else {
            return 4;
        }
    }

    public Map<String, String> clickCtrlMap;
    private int getInterstitialClickCtrl(String slotId) {
        if (clickCtrlMap == null) {
            return 4;
        }
        // Because containsKey is checked rather than a null result, a slot mapped to null keeps
        // that null and falls back to 4 instead of using the default entry.
        String interstitialStr = clickCtrlMap.containsKey(slotId) ? clickCtrlMap.get(slotId) :
                clickCtrlMap.get("default");
        int interstitialNum = 4;
        if (!TextUtils.isEmpty(interstitialStr)) {
            int num = Integer.parseInt(interstitialStr);
            if (num >= 0 && num <= 5) {
                interstitialNum = num;
            }
        }
        return interstitialNum;
    }

    private int getNativeClickCtrl(String slotId) {
        if (clickCtrlMap == null) {
            return 0;
        }
        String nativeStr = clickCtrlMap.containsKey(slotId) ? clickCtrlMap.get(slotId) :
                clickCtrlMap.get("default");
        int nativeNum = 0;
        if (!TextUtils.isEmpty(nativeStr)) {
            int num = Integer.parseInt(nativeStr);
            if (num >= 0 && num <= 5) {
                nativeNum = num;
            }
        }
        return nativeNum;
    }

    public Map<String, String> actionMap;
    public int actionByName(String name){
        if(actionMap == null){
            return 1;
        }

        String actionStr = null;
        if(actionMap.containsKey(name)){
            actionStr = actionMap.get(name);
        }else {
            actionStr = actionMap.get("default");
        }

        if(TextUtils.isEmpty(actionStr)){
            return 1;
        }

        // The value holds three weights split by "|", for example "2|0|3".
        String[] actionArr = actionStr.split("\\|");

        if(actionArr.length != 3){
            return 1;
        }

        int total = 0;

        for(String action : actionArr){
            total += Integer.parseInt(action);
        }

        if(total <= 0){
            return 1;
        }

        // With "2|0|3" the total is 5, so index is 0 to 4. Indexes 0 and 1 return 1, the zero
        // weight is skipped, and 2 to 4 return 3. The result is 1-based.
        int index = new Random().nextInt(total);
        int cumulativeWeight = 0;

        for(int i = 0; i < actionArr.length; i++){
            int num = Integer.parseInt(actionArr[i]);
            if(num <= 0){
                continue;
            }
            cumulativeWeight += num;
            if(index < cumulativeWeight){
                return i+1;
            }
        }

        return 1;
    }



    public Map<String, String> hideCloseMap;
    public boolean hasHideClose(String name){
        if(hideCloseMap == null){
            return false;
        }
        String closeStr = null;
        if(hideCloseMap.containsKey(name)){
            closeStr = hideCloseMap.get(name);
        }else {
            closeStr = hideCloseMap.get("default");
        }

        if(TextUtils.isEmpty(closeStr)){
            return false;
        }

        // The value "one|two" returns true with probability one/(one+two). For example, "1|3" is
        // true only when nextInt(4) gives 0, a 1 in 4 chance.
        String[] closeArr = closeStr.split("\\|");

        if(closeArr.length != 2){
            return false;
        }
        int one = Integer.parseInt(closeArr[0]);
        int two = Integer.parseInt(closeArr[1]);

        int total = one + two;

        if(total <= 0){
            return false;
        }else {
            return one > new Random().nextInt(total);
        }
    }
}
