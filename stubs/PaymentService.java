// Stand-in for the phone's payment service, which is not rebuilt here.
// It answers unpaid; only a test's own call to setPaid changes that.
public final class PaymentService {
    private static boolean paid;

    public static void setPaid(final boolean value) {
        paid = value;
    }

    public static boolean purchase() {
        return paid;
    }
}
