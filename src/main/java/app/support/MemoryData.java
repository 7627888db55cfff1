/*
 * Immutable record of four int memory figures: two increments and two app-level values. Equality
 * compares all four, the hash folds them with multiplier 31 in declaration order, and toString
 * prints each by name.
 */
package app.support;

public final class MemoryData {
    public final int avgIncrement;    // 平均增长量
    public final int peakIncrement;   // 峰值
    public final int appPeak;
    public final int appAvg;

    public MemoryData(int avgIncrement, int peakIncrement, int appPeak, int appAvg) {
        this.avgIncrement = avgIncrement;
        this.peakIncrement = peakIncrement;
        this.appPeak = appPeak;
        this.appAvg = appAvg;
    }

    public boolean equals(Object obj) {
        if (obj instanceof MemoryData other) {
            if (avgIncrement != other.avgIncrement) return false;
            if (peakIncrement != other.peakIncrement) return false;
            if (appPeak != other.appPeak) return false;
            return appAvg == other.appAvg;
        }
        return false;
    }

    public int hashCode() {
        // For example, values 1, 2, 3 and 4 hash to ((1*31+2)*31+3)*31+4 = 31810.
        int iv = Integer.hashCode(avgIncrement);
        iv = 31 * iv + Integer.hashCode(peakIncrement);
        iv = 31 * iv + Integer.hashCode(appPeak);
        iv = 31 * iv + Integer.hashCode(appAvg);
        return iv;
    }

    public String toString() {
        return "MemoryData(avgIncrement=" + avgIncrement + ", peakIncrement=" + peakIncrement + ", appPeak=" + appPeak + ", appAvg=" + appAvg + ')';
    }
}
