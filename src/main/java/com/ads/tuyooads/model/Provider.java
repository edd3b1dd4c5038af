/*
 * Plain mutable holder for a provider's identifier, its name and its parameters, where the
 * parameters carry only a slot id.
 */
package com.ads.tuyooads.model;

public class Provider {
    private String provider;
    private String name;
    private ParamsEntity params;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(ParamsEntity params) {
        this.params = params;
    }

    public String getProvider() {
        return provider;
    }

    public String getName() {
        return name;
    }

    public ParamsEntity getParams() {
        return params;
    }

    /**
     * Inner, not static, so each instance needs an enclosing Provider and is created through one,
     * as provider.new ParamsEntity().
     */
    public class ParamsEntity {
        private String slotId;

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }

        public String getSlotId() {
            return slotId;
        }
    }

    /**
     * ParamsEntity has no toString of its own, so params prints in Object's default
     * class-name-and-hash form, or as null.
     */
    @Override
    public String toString() {
        return "Provider{" +
                "provider='" + provider + '\'' +
                ", name='" + name + '\'' +
                ", params=" + params +
                '}';
    }
}
