/*
 * Groups a weekly driving summary under data: a driver score, mileage, speed, fuel and harsh
 * brakes, each a nested class of public double fields. Because the fields are public, callers read
 * them directly without getters.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.io.Serializable;

public class WeeklySummaryPOJO extends BaseResponceModel implements Serializable {

    public WeeklyModel data;

    public WeeklyModel getData() {
        return data;
    }

    public void setData(WeeklyModel data) {
        this.data = data;
    }

    /**
     * The nested classes are inner rather than static, so each instance needs an enclosing
     * WeeklySummaryPOJO, built with an expression like outer.new WeeklyModel(), and Java
     * serialization also writes the hidden reference to that outer object.
     */
    public class WeeklyModel implements Serializable {
        public SummaryScoreModel driverScore;
        public SummaryMileageModel mileage;
        public SummarySpeedModel speed;
        public SummaryFuelModel fuel;
        public SummaryBrakesModel harshBrakes;
    }

    /**
     * Each score field is a double and reads 0.0 when it was never filled in.
     */
    public class SummaryScoreModel implements Serializable {
        public double overAll;
        public double eficiency;
        public double safety;
    }

    public class SummaryFuelModel implements Serializable {
        public double totalFuelConsumed;
        public double avgFuel;
        public double fuleConsumedToday;
    }

    public class SummaryMileageModel implements Serializable {
        public double avgDistance;
        public double Average;
        public double todayDistanceCovered;
        public double weeklyDistance;
    }

    public class SummarySpeedModel implements Serializable {
        public double topSpeed;
        public double weeklyAvg;
        public double SharpTurns;
        public double OverSpeeding;
    }

    public class SummaryBrakesModel implements Serializable {
        public double weeklyBrakes;
        public double today;
    }


}
