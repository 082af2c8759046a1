/*
 * Butter Knife binding that wires four required report views to ReportDialog's single onClick
 * handler through debouncing listeners, without storing any of them in dialog fields. It keeps its
 * own references to those views only so that unbind can later remove the listeners. unbind clears
 * the target and throws if it is called a second time.
 */
package org.prirelio.sjcam.zone.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class ReportDialog_ViewBinding implements Unbinder {
  private ReportDialog target;

  private View viewReportSex;

  private View viewReportAd;

  private View viewReportTort;

  private View viewReportCancel;

  public ReportDialog_ViewBinding(final ReportDialog target, View source) {
    this.target = target;

    View view;
    // The message names only the method, because no dialog field receives this view.
    view = Utils.findRequiredView(source, R.id.report_sex, "method 'onClick'");
    viewReportSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_AD, "method 'onClick'");
    viewReportAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_tort, "method 'onClick'");
    viewReportTort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_cancel, "method 'onClick'");
    viewReportCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // No local copy of target is needed here because unbind clears no fields on the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener captures the dialog, so clearing it stops the views from holding on to it.
    viewReportSex.setOnClickListener(null);
    viewReportSex = null;
    viewReportAd.setOnClickListener(null);
    viewReportAd = null;
    viewReportTort.setOnClickListener(null);
    viewReportTort = null;
    viewReportCancel.setOnClickListener(null);
    viewReportCancel = null;
  }
}
