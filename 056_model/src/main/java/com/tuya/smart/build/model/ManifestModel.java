/*
 * Holds manifest data as plain mutable state: two SDK level strings and six lists of Groovy XML
 * Node entries. Each list starts empty and grows through its add method, while a setter swaps in a
 * new list. Getters hand back the live list, so entries added to a returned list show up in the
 * model.
 */
package com.tuya.smart.build.model;

import groovy.util.Node;

import java.util.ArrayList;
import java.util.List;

public class ManifestModel {

    /**
     * Kept as a String, not parsed as a number; stays null until setMinSdk is called.
     */
    private String minSdk;

    private String targetSdk;

    private List<Node> usesFeature = new ArrayList<>();

    private List<Node> usesPermission = new ArrayList<>();

    private List<Node> activity = new ArrayList<>();

    private List<Node> service = new ArrayList<>();

    private List<Node> receiver = new ArrayList<>();

    private List<Node> metadata = new ArrayList<>();


    public String getMinSdk() {
        return minSdk;
    }

    public void setMinSdk(String minSdk) {
        this.minSdk = minSdk;
    }

    public String getTargetSdk() {
        return targetSdk;
    }

    public void setTargetSdk(String targetSdk) {
        this.targetSdk = targetSdk;
    }

    public List<Node> getUsesFeature() {
        return usesFeature;
    }

    /**
     * Replaces the list reference rather than copying its entries; passing null makes a later
     * addFeature call throw NullPointerException.
     */
    public void setUsesFeature(List<Node> usesFeature) {
        this.usesFeature = usesFeature;
    }

    public void addFeature(Node feature) {
        this.usesFeature.add(feature);
    }

    public List<Node> getUsesPermission() {
        return usesPermission;
    }

    public void addPermission(Node permission) {
        this.usesPermission.add(permission);
    }

    public void setUsesPermission(List<Node> usesPermission) {
        this.usesPermission = usesPermission;
    }


    public List<Node> getActivity() {
        return activity;
    }

    public void addActivity(Node activity) {
        this.activity.add(activity);
    }

    public void setActivity(List<Node> activity) {
        this.activity = activity;
    }

    public List<Node> getService() {
        return service;
    }

    public void setService(List<Node> service) {
        this.service = service;
    }

    public void addService(Node service) {
        this.service.add(service);
    }

    public List<Node> getReceiver() {
        return receiver;
    }

    public void addReceiver(Node receiver) {
        this.receiver.add(receiver);
    }

    public void setReceiver(List<Node> receiver) {
        this.receiver = receiver;
    }

    public List<Node> getMetadata() {
        return metadata;
    }

    public void setMetadata(List<Node> metadata) {
        this.metadata = metadata;
    }

    /**
     * Appends to whichever list metadata currently refers to, including one earlier passed to
     * setMetadata.
     */
    public void addMeta(Node meta) {
        this.metadata.add(meta);
    }

}
