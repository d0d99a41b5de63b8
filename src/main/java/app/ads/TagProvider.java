/*
 * No-argument Kotlin function, arity 0, that returns AsyncJob's simple name. Its single instance
 * is built in the static block and passed to LazyKt.lazy by the AsyncJob constructor.
 */
package app.ads;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TagProvider extends Lambda<String> implements Function0<String> {

    public static final TagProvider INSTANCE;

    @Override
    public final String invoke() {
        return AsyncJob.class.getSimpleName();
    }

    public TagProvider() {
        super(0);
    }

    static {
        TagProvider instance = new TagProvider();
        INSTANCE = instance;
    }
}
