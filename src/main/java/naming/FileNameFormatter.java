package naming;

public final class FileNameFormatter {
    public static String format(String a, String b, String c) {
        return a + b + c;
    }
}
