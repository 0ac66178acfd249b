/*
 * Holds one ad entry and picks media for display from its img and video lists. Videos are filtered
 * by ConditionUtils and narrowed to the highest priority. Images are filtered by imgtype and by
 * whether ImgLoader already has the file, and the final pick among candidates is random. Every
 * image method builds the file key the same way, with
 * Constant.getUrlResource(Constant.currentDomain, imgurl). This keeps the lookups in line with
 * what cacheImage downloads. cacheImage downloads at most one missing "l" image and one missing
 * "p" image per call, so repeated calls fill the cache step by step.
 */
package com.miredor.girl.redfish.adboost.model;

import com.zenratra.core.plugin.Constant;
import com.zenratra.core.utils.ConditionUtils;
import com.zenratra.utils.DLog;
import com.zenratra.utils.ImgLoader;
import com.zenratra.utils.LocalUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 广告数据
 */
public class SelfAdData implements Serializable, Cloneable {

    /**
     * Fixed stream id so serialized instances of this class keep reading back after field changes
     * that stay compatible.
     */
    private static final long serialVersionUID = -2411396001395229608L;
    public Integer weight = 1;
    public int coins = 1;//金币（即设置获得金币比率）
    public String uri;
    public String adtype;
    public String action;
    public int duration;
    public String name;
    public String iconurl;
    public String weburl;
    public String pkgname;
    public String res;
    public String socialid;
    public String pageid;
    public String ad_pubid;
    public String page;//广告展示的页面
    public String feature;//功能
    public SelfMarketInfo market;
    /**
     * Both lists start empty rather than null. hasImageByType and both hasImageExists overloads
     * loop over img without a null check, so assigning null to it makes those methods throw
     * NullPointerException.
     */
    public List<SelfImageInfo> img = new ArrayList<>();
    public List<SelfVideoInfo> video = new ArrayList<>();
    public String tasktype;//任务类型
    public String title;//标题
    public String ldesc;//长描述
    public String sdesc;//短描述

    /**************offerwall独有属性***************start*/
    public long taskStartTime;//任务开始时间
    public String icon;//图标
    public String offer_title;//奖励展示墙标题
    public String offer_ldesc;//奖励展示墙长描述
    public String offer_sdesc;//奖励展示墙短描述
    /**************offerwall独有属性***************end*/

    /**************native独有属性***************start*/
    public String condition;
    /**
     * hasVideo treats only the value 1 as enabled; 0 or any other number means no video.
     */
    public int videoenable;//视频是否开启
    public String pub_account;
    /**************native独有属性***************end*/



    /**
     * 是否有视频
     */
    public boolean hasVideo() {
        // A video counts only when videoenable is exactly 1 and at least one entry passes
        // ConditionUtils.isConditionMet with its own condition. A null or empty list gives false.
        if (videoenable != 1) {
            return false;
        }
        if (video != null && video.size() > 0) {
            for (SelfVideoInfo data : video) {
                if (ConditionUtils.isConditionMet(data.condition, null, null, null)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取一个随机视频对象
     */
    public SelfVideoInfo getRandomVideo() {
        // Unlike hasVideo, this does not look at videoenable; it only keeps entries whose
        // condition is met. A null priority on a kept entry is written back as 0 on the shared
        // SelfVideoInfo object itself.
        List<SelfVideoInfo> videoList = new ArrayList<>();
        if (video != null && video.size() > 0) {
            for (SelfVideoInfo data : video) {
                if (ConditionUtils.isConditionMet(data.condition, null, null, null)) {
                    // An entry without a priority counts as priority 0.
                    if (data.priority == null) data.priority = 0;
                    videoList.add(data);
                }
            }
        }
        // Trace with kept priorities 2, null, 2, 1: null becomes 0, the maximum is 2, the next
        // loop drops the 0 and the 1, and one of the two priority-2 entries is returned at random.
        int maxPriority = -1;
        for (int i=0;i<videoList.size();i++) {
            if (videoList.get(i).priority > maxPriority) {
                maxPriority = videoList.get(i).priority;
            }
        }
        // i advances only when an entry is kept, because remove(i) shifts the next entry into slot
        // i.
        for (int i=0;i<videoList.size();) {
            if (videoList.get(i).priority != maxPriority) {
                videoList.remove(i);
            } else {
                i++;
            }
        }
        // Returns null when no entry passed its condition.
        if (videoList.size() > 0) {
            return videoList.get(new Random().nextInt(videoList.size()));
        } else {
            return null;
        }
    }


    /**
     * 任务挂载图是否存在
     */
    public boolean hasImageByType(String type) {
        // type must be non-null, since equals is called on it; entries with a null imgtype simply
        // never match.
        for (SelfImageInfo data : img) {
            if (type.equals(data.imgtype)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 图片是否已经缓存
     */
    public boolean hasImageExists(String type) {
        for (SelfImageInfo data : img) {
            if (type.equals(data.imgtype)) {
                // Only the first cached match matters; an entry of the right type whose file is
                // not yet in ImgLoader is skipped.
                String file = Constant.getUrlResource(Constant.currentDomain, data.imgurl);
                if (ImgLoader.getInstance().exists(file)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 图片是否已经缓存
     */
    public boolean hasImageExists() {
        // Same check as the overload above but for any imgtype: true as soon as one image of any
        // type is cached.
        for (SelfImageInfo data : img) {
            String file = Constant.getUrlResource(Constant.currentDomain, data.imgurl);
            if (ImgLoader.getInstance().exists(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取一个随机挂载图对象
     */
    public SelfImageInfo getRandomImageByType(String type) {
        // Candidates must match type and already be cached, so this returns null both when no
        // image has that type and when none of them is downloaded yet.
        List<SelfImageInfo> imgList = new ArrayList<>();
        if (img != null && img.size() > 0) {
            for (SelfImageInfo data : img) {
                if (type.equals(data.imgtype)) {
                    String file = Constant.getUrlResource(Constant.currentDomain, data.imgurl);
                    if (ImgLoader.getInstance().exists(file)) {
                        imgList.add(data);
                    }
                }
            }
        }
        if (imgList.size() > 0) {
            return imgList.get(new Random().nextInt(imgList.size()));
        } else {
            return null;
        }
    }

    /**
     * 获取一个随机挂载图对象
     */
    public SelfImageInfo getRandomImage() {
        // Picks uniformly among all cached images regardless of type; null when nothing is cached.
        List<SelfImageInfo> imgList = new ArrayList<>();
        if (img != null && img.size() > 0) {
            for (SelfImageInfo data : img) {
                String file = Constant.getUrlResource(Constant.currentDomain, data.imgurl);
                if (ImgLoader.getInstance().exists(file)) {
                    imgList.add(data);
                }
            }
        }
        if (imgList.size() > 0) {
            return imgList.get(new Random().nextInt(imgList.size()));
        } else {
            return null;
        }
    }

    /**
     * 缓存图片
     */
    public void cacheImage() {
        if (img != null && img.size() > 0) {

            // Uncached "l" and "p" images are gathered separately so that each type gets its own
            // download in one call.
            List<SelfImageInfo> limgInfoList = new ArrayList<>();
            List<SelfImageInfo> pimgInfoList = new ArrayList<>();

            for (SelfImageInfo data : img) {
                if ("l".equals(data.imgtype)) {
                    String file = Constant.getUrlResource(Constant.currentDomain, data.imgurl);
                    if (!ImgLoader.getInstance().exists(file)) {
                        limgInfoList.add(data);
                    }
                }

                if ("p".equals(data.imgtype)) {
                    String file = Constant.getUrlResource(Constant.currentDomain, data.imgurl);
                    if (!ImgLoader.getInstance().exists(file)) {
                        pimgInfoList.add(data);
                    }
                }

            }

            if (limgInfoList.size() > 0) {
                // One uncached entry of this type is chosen by LocalUtils.getRandomNumber. For
                // example, with three uncached "l" images, one is downloaded now and the rest wait
                // for later calls.
                int selectedIndex = LocalUtils.getRandomNumber(limgInfoList.size());
                String file = Constant.getUrlResource(Constant.currentDomain, limgInfoList.get(selectedIndex).imgurl);
                // The file is checked again right before downloading, so an image that is already
                // present is not fetched twice.
                if (!ImgLoader.getInstance().exists(file)) {
                    DLog.d("image download url=>" + file);
                    ImgLoader.getInstance().cacheImg(file);
                }
            }

            if (pimgInfoList.size() > 0) {
                int selectedIndex = LocalUtils.getRandomNumber(pimgInfoList.size());
                String file = Constant.getUrlResource(Constant.currentDomain, pimgInfoList.get(selectedIndex).imgurl);
                if (!ImgLoader.getInstance().exists(file)) {
                    DLog.d("image download url=>" + file);
                    ImgLoader.getInstance().cacheImg(file);
                }
            }
        }
    }

    @Override
    public String toString() {
        // Prints only name and pkgname.
        StringBuilder builder = new StringBuilder();
        builder.append("[name]=" + name);
        builder.append(" [pkgname]=" + pkgname);
        return builder.toString();
    }

    @Override
    protected Object clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares the img and video lists,
            // market and every SelfImageInfo and SelfVideoInfo with the original. The class
            // implements Cloneable, so the catch passes on any Throwable unchanged rather than
            // wrapping it.
            return super.clone();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to the type parameter T is erased, so the Throwable is thrown as-is without a
        // checked declaration. The RuntimeException return type lets callers write throw
        // sneakyThrow(...).
        throw (T) throwable;
    }
}
