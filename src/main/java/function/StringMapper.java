/*
 * Function that hands each name to a static helper and returns whatever that helper yields.
 */
package function;

import java.util.function.Function;

public final class StringMapper implements Function<String, Object> {

    @Override
    public final Object apply(String name) {
        return com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.b(name);
    }
}
