/*
 * Static helpers that run the hook lists held by a CsvContext, in list order. The four apply
 * methods thread a value through each hook, so each hook gets the previous hook's result. For
 * example, with writers A then B, c becomes B(A(c)). A null list returns the input unchanged. The
 * two allows methods stop at the first hook that returns false. An empty or null list means
 * allowed.
 */
package unnamed;

import java.util.List;

public class HookDispatcher {

    /**
     * 应用所有字段写入器
     */
    public static char applyCharFilters(CsvContext context, Object target, char c) {
        List<CsvFieldWriter> writers = context.getFieldWriters();
        if (writers != null) {
            for (CsvFieldWriter writer : writers) {
                c = writer.write(context, target, c);
            }
        }
        return c;
    }

    /**
     * 应用所有字符处理器
     */
    public static char applyCharProcessors(CsvContext context, Object target, char c) {
        List<ScopedProcessor> processors = context.getProcessors();
        if (processors != null) {
            for (ScopedProcessor processor : processors) {
                c = processor.processChar(context, target, c);
            }
        }
        return c;
    }

    /**
     * 应用所有拦截器
     */
    public static Object applyInterceptors(
            CsvContext context, Object target, String methodName, Object value) {
        List<LayoutSpec> interceptors = context.getLayoutSpecs();
        if (interceptors != null) {
            for (LayoutSpec interceptor : interceptors) {
                value = interceptor.intercept(target, methodName, value);
            }
        }
        return value;
    }

    /**
     * 应用所有字符串过滤器
     */
    public static String applyStringFilters(
            CsvContext context, Object target, String methodName, Object value) {
        List<StringFilter> filters = context.getStringFilters();
        if (filters != null) {
            for (StringFilter filter : filters) {
                // The filter's result replaces methodName, so the next filter sees the rewritten
                // name while value stays the original.
                methodName = filter.filter(target, methodName, value);
            }
        }
        return methodName;
    }

    /**
     * 检查是否允许调用方法
     */
    public static boolean allowsCall(CsvContext context, Object target, String methodName) {
        List<ValueMatcher> matchers = context.getValueMatchers();
        if (matchers == null) {
            return true;
        }
        for (ValueMatcher matcher : matchers) {
            // The first refusal ends the check; later matchers are not called.
            if (!matcher.test(context, target, methodName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查是否允许执行方法
     */
    public static boolean allowsExecution(
            CsvContext context, Object target, String methodName, Object value) {
        List<ExecutionRule> rules = context.getExecutionRules();
        if (rules == null) {
            return true;
        }
        for (ExecutionRule rule : rules) {
            // The first rule that does not match ends the check; later rules are not called.
            if (!rule.matches(target, methodName, value)) {
                return false;
            }
        }
        return true;
    }
}
