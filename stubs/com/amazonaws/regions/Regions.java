// Local replacement for the AWS S3 transfer SDK (uploads go into a local folder).
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1("us-east-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static Regions fromName(String name) {
        for (Regions r : values()) {
            if (r.name.equals(name)) {
                return r;
            }
        }
        throw new IllegalArgumentException("Cannot create enum from " + name + " value!");
    }
}
