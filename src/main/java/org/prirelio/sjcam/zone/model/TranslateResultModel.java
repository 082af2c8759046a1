/*
 * Pairs one translation result with an int id; the constructor sets both.
 */
package org.prirelio.sjcam.zone.model;

/*
* 翻译结果及其对应的id
* */
public class TranslateResultModel {
    public String result;
    public int id;

    public TranslateResultModel(String result, int id) {
        this.result = result;
        this.id = id;
    }
}
