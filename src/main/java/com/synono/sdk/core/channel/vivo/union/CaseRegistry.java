/*
 * Collects cases and string keys into twelve separate raw lists, with add methods that append and
 * get methods that return the lists themselves.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.ArrayList;

public class CaseRegistry {
    /**
     * Element types are fixed only by which add method fills a list, and getters expose the live
     * list, so code that changes a returned list changes the registry.
     */
    public ArrayList singleCases = new ArrayList();
    public ArrayList serviceCases = new ArrayList();
    public ArrayList baseCases = new ArrayList();
    public ArrayList receiverCases = new ArrayList();
    public ArrayList contentCases = new ArrayList();
    public ArrayList intentCases = new ArrayList();
    public ArrayList providerCases = new ArrayList();
    public ArrayList stringKeysB = new ArrayList();
    public ArrayList extraCases = new ArrayList();
    public ArrayList stringKeysC = new ArrayList();
    public ArrayList startCases = new ArrayList();
    public ArrayList stringKeysA = new ArrayList();

    /**
     * Nothing here checks for null or duplicates, so each list keeps every element in insertion
     * order.
     */
    public void addServiceCase(ActivityCase activityCase) {
        serviceCases.add(activityCase);
    }

    public ArrayList getServiceCases() {
        return serviceCases;
    }

    public void addSingleCase(ActivityCase activityCase) {
        singleCases.add(activityCase);
    }

    public ArrayList getReceiverCases() {
        return receiverCases;
    }

    public ArrayList getIntentCases() {
        return intentCases;
    }

    public ArrayList getStringKeysB() {
        return stringKeysB;
    }

    public ArrayList getStringKeysC() {
        return stringKeysC;
    }

    public ArrayList getStringKeysA() {
        return stringKeysA;
    }

    public ArrayList getSingleCases() {
        return singleCases;
    }

    /**
     * Content and receiver lists accept any NamedCase, not only ActivityCase, so code reading them
     * cannot assume a priority or intent filters are present.
     */
    public void addContentCase(NamedCase namedCase) {
        contentCases.add(namedCase);
    }

    public void addBaseCase(ActivityCase activityCase) {
        baseCases.add(activityCase);
    }

    public ArrayList getBaseCases() {
        return baseCases;
    }

    public ArrayList getContentCases() {
        return contentCases;
    }

    public void addReceiverCase(NamedCase namedCase) {
        receiverCases.add(namedCase);
    }

    /**
     * The three string key lists take raw strings, including null or empty ones, with no duplicate
     * check.
     */
    public void addStringKeyB(String str) {
        stringKeysB.add(str);
    }

    public void addIntentCase(IntentCase intentCase) {
        intentCases.add(intentCase);
    }

    public void addStringKeyA(String str) {
        stringKeysA.add(str);
    }

    public void addStringKeyC(String str) {
        stringKeysC.add(str);
    }
}
