package com.sec.freshfood.utils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.File;

/**
 * Lookups in Fresco's disk caches (Fresco is initialised with its defaults in MyApplication).
 */
public class ImagePipelineConfigFactory {

    /**
     * The file Fresco keeps for the key in its main or small-image disk cache, or null when the
     * image is not on disk.
     */
    public static File getCachedImageOnDisk(CacheKey cacheKey) {
        if (cacheKey == null) {
            return null;
        }
        ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
        File file = fileOf(factory.getMainFileCache(), cacheKey);
        return file != null ? file : fileOf(factory.getSmallImageFileCache(), cacheKey);
    }

    private static File fileOf(FileCache cache, CacheKey key) {
        if (!cache.hasKey(key)) {
            return null;
        }
        BinaryResource resource = cache.getResource(key);
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }
}
