/*
 * Reads JSON resources given either as classpath: locations or as URLs. getURL resolves a
 * classpath location through the default class loader and throws FileNotFoundException when the
 * resource is absent. readObject and readMap turn that case into a logged warning and a null
 * result, and wrap any other failure in WtesException along with the location. Both decode the
 * bytes with the platform default charset.
 */
package kd.wtc.wtes.business.support;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.logging.Log;
import kd.wtc.wtes.business.log.TieLogFactory;
import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.Assert;

/**
 * Json文件工具类
 */
class TieResourceUtils {
    private static final Log log = TieLogFactory.getLog(TieResourceUtils.class);

    /**
     * 读取资源文件
     *
     * @param resourceLocation 文件路径
     * @param clazz            类
     * @param <T>              类型
     * @return instance of T
     */
    public static <T> T readObject(String resourceLocation, Class<T> clazz) {
        // try-with-resources closes the stream whether parsing succeeds or throws.
        try (InputStream input = getURL(resourceLocation).openStream()) {
            return JSONObject.parseObject(input, Charset.defaultCharset(), clazz, new Feature[0]);
        } catch (FileNotFoundException e) {
            log.warn("Could Not Find Resource By Name: {}", resourceLocation);
            return null;
        } catch (Exception e) {
            throw new WtesException(e, "Json File Read Error By Resource Name: " + resourceLocation);
        }
    }

    public static Map<String, Object> readMap(String resourceLocation) {
        // The stream is declared outside the try so that the finally block can close it, and its
        // close handler then closes the underlying reader.
        Stream<String> ctnStream = null;
        try {
            URL input = getURL(resourceLocation);
            // The URL is read through its own stream, so a resource packed inside a jar works too.
            BufferedReader reader = new BufferedReader(new InputStreamReader(input.openStream(), Charset.defaultCharset()));
            ctnStream = reader.lines().onClose(() -> {
                try {
                    reader.close();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            // The lines are concatenated with no separator, and the whole text is then parsed as
            // one JSON object.
            String ctn = ctnStream.collect(Collectors.joining());
            return JSONObject.parseObject(ctn);
        } catch (FileNotFoundException e) {
            log.warn("Could Not Find Resource By Name: {}", resourceLocation);
            return null;
        } catch (Exception e) {
            throw new WtesException(e, "Json File Read Error By Resource Name: " + resourceLocation);
        } finally {
            if (null != ctnStream) {
                ctnStream.close();
            }

        }
    }


    public static URL getURL(String resourceLocation) throws FileNotFoundException, MalformedURLException {
        Assert.nonNull(resourceLocation, "Resource location must not be null");
        // For example, "classpath:conf/a.json" looks up "conf/a.json" through the class loader.
        // Any other text is parsed as a URL directly, and a malformed one throws
        // MalformedURLException, which readMap and readObject wrap.
        if (resourceLocation.startsWith("classpath:")) {
            String path = resourceLocation.substring("classpath:".length());
            ClassLoader cl = getDefaultClassLoader();
            // When no class loader could be found, the system resource lookup is used.
            URL url = (cl != null ? cl.getResource(path) : ClassLoader.getSystemResource(path));
            if (url == null) {
                String description = "class path resource [" + path + "]";
                throw new FileNotFoundException(
                        description + " cannot be resolved to URL because it does not exist");
            }
            return url;
        } else {
            return new URL(resourceLocation);
        }
    }

    /**
     * Tries the thread context loader first, then this class's loader, then the system loader, and
     * can still return null if all of them fail.
     */
    public static ClassLoader getDefaultClassLoader() {
        ClassLoader cl=null;
        try {
            cl = Thread.currentThread().getContextClassLoader();
        }catch (Throwable ignored){}
        if (cl == null) {
            // No thread context class loader -> use class loader of this class.
            cl = TieResourceUtils.class.getClassLoader();
            if (cl == null) {
                // getClassLoader() returning null indicates the bootstrap ClassLoader
                try {
                    cl = ClassLoader.getSystemClassLoader();
                }
                catch (Throwable ignored) {}
            }
        }
        return cl;
    }



}
