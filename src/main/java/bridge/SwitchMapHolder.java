package bridge;

import http.HttpMethod;

public abstract class SwitchMapHolder {
    // Switch table over HttpMethod ordinals; GET maps to case 1.
    public static final int[] $SwitchMap$http$HttpMethod;

    static {
        // Sized by the enum's constant count, so every ordinal has a slot.
        int[] map = new int[HttpMethod.values().length];
        try {
            HttpMethod method = HttpMethod.GET;
            // NoSuchFieldError is swallowed, so a missing GET constant leaves no mapping instead
            // of failing class loading.
            map[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$http$HttpMethod = map;
    }
}
