/*
 * Measures how many seconds pass between a configuration's creation time and the moment it takes
 * effect, and reports that value to AppMonitor under the "OrangeConfig" module. The static
 * register declares two points: one for the index with no dimensions, and one for single configs
 * with a config_name dimension. An instance's commit picks one of these points and sends the
 * elapsed time. config_name is read inside commit, so it has to be set before that call for a
 * config report to carry the right name.
 */
package com.taobao.orange.statis;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.orange.util.OLog;

public class TimeMonitor
{

  public static final String APP_MONITOR_POINT_CONFIG_TIME = "config_effective_time";
  public static final String APP_MONITOR_POINT_INDEX_TIME  = "index_effective_time";
  private static final String TAG                          = "TimeMonitor";
  /**
   * Guards commit so that each instance reports at most once.
   */
  private boolean isCommitted = false;
  public String config_name     = "";
  public long   effective_time  = 0;




  public static void register()
  {
    DimensionSet dimensionSet = DimensionSet.create();
    dimensionSet.addDimension("config_name");
    MeasureSet measureSet = MeasureSet.create();
    // Both measures get the arguments 0, 0 and 30 days expressed in seconds (30*24*60*60 =
    // 2592000), which matches the seconds unit used in commit.
    measureSet.addMeasure(new Measure("effective_time",
        Double.valueOf(0),
        Double.valueOf(0),
        Double.valueOf(30 * 24 * 60 * 60)));

    MeasureSet measureSet1 = MeasureSet.create();
    measureSet1.addMeasure(new Measure("effective_time",
        Double.valueOf(0),
        Double.valueOf(0),
        Double.valueOf(30 * 24 * 60 * 60)));

    AppMonitor.register("OrangeConfig", APP_MONITOR_POINT_INDEX_TIME, measureSet, null, true);
    AppMonitor.register("OrangeConfig",
        APP_MONITOR_POINT_CONFIG_TIME,
        measureSet1,
        dimensionSet,
        true);
  }




  public void commit(boolean isIndex, long createTime)
  {
    if (isCommitted)
    {
      //只允许提交一次
      return;
    }
    // This early return happens before isCommitted is set, so a later call with a valid time can
    // still report.
    if (createTime <= 0)
    {
      OLog.e(TAG, "commit fail createTime is 0");
      return;
    }
    // The flag is set before the upload, so an exception in the try block still uses up the single
    // commit and is not retried.
    isCommitted = true;
    try
    {
      // Example: a createTime 90,500 ms before now gives 90 seconds, because long division
      // truncates.
      effective_time = (System.currentTimeMillis() - createTime) / 1000;
      MeasureValueSet measureValueSet = MeasureValueSet.create();
      measureValueSet.setValue("effective_time", effective_time);
      if (isIndex)
      {
        AppMonitor.Stat.commit("OrangeConfig",
            APP_MONITOR_POINT_INDEX_TIME,
            null,
            measureValueSet);
      }
      else
      {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("config_name", config_name);
        AppMonitor.Stat.commit("OrangeConfig",
            APP_MONITOR_POINT_CONFIG_TIME,
            dimensionValueSet,
            measureValueSet);
      }
      OLog.d(TAG,
          "commit","isIndex",isIndex,"effective_time",effective_time,"config_name",config_name);
    }
    catch (Throwable e)
    {
      OLog.e(TAG, "commit", e);
    }
  }


}
