/*
 * Builds an Android line-chart Intent from an execution-report model. Each column in the model
 * becomes one series, and all series share the x positions 1..N, where N is the number of header
 * names. Series colours come from a shared palette and repeat once the series outnumber it. The
 * subtitle text depends on the model's view method, and the y axis runs from 0 to endMax + 0.5.
 * execute does all the work; listToDouble and listToString turn lists into the arrays that
 * buildRenderer and buildDataset take.
 */
package com.eltatro.oa.ui.zixingli;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;

import com.eltatro.oa.ui.zixingli.achartengine.AbstractDemoChart;
import com.eltatro.oa.ui.zixingli.achartengine.ChartFactory;
import com.eltatro.oa.ui.zixingli.achartengine.chart.PointStyle;
import com.eltatro.oa.ui.zixingli.achartengine.model.XYMultipleSeriesDataset;
import com.eltatro.oa.ui.zixingli.achartengine.renderer.XYMultipleSeriesRenderer;
import com.eltatro.oa.ui.zixingli.model.ColorAllModel;
import com.eltatro.oa.util.doman.zixingli.ExeExecutionReportModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Average temperature demo chart.
 */
public class AverageTemperatureChart extends AbstractDemoChart {
	
	/**
	 * Report read by execute: header names set the x count and the subtitle, each column gives one
	 * series name and its values, and the view method picks the subtitle text.
	 */
	public ExeExecutionReportModel zxlTestModel;
	
	/**
	 * Upper data bound; execute places the top of the y axis half a unit above it.
	 */
	public int endMax;
	
	public AverageTemperatureChart(ExeExecutionReportModel zxlTestModel, int endMax) {
		this.zxlTestModel = zxlTestModel;
		this.endMax = endMax;
	}
	
	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	public String getName() {
		return "Average temperature";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	public String getDesc() {
		return "The average temperature in 4 Greek islands (line chart)";
	}

	/**
	 * Executes the chart demo.
	 * 
	 * @param context
	 *            the context
	 * @return the built intent
	 */
	public Intent execute(Context context) {
		List<Double> list = new ArrayList<Double>();
		// One x slot per header name, so 3 headers give the x array {1, 2, 3}.
		int xNum = zxlTestModel.getHeaderNameList().size();	//横坐标显示个数
		for (int i = 0; i < xNum; i++) {
			 list.add((double) (i + 1)); // 横坐标从1开始
		}
		   
		double[] xList = listToDouble(list); // 坐标
		List<double[]> x = new ArrayList<double[]>();
		
		//每条折线的名称
		List<String> nameList = new ArrayList<String>();
		for(int i = 0; i < zxlTestModel.getExeColumnList().size(); i ++){
			nameList.add(zxlTestModel.getExeColumnList().get(i).getName());
		}
		String[] titles = listToString(nameList); // 坐标名称
		// Every series gets the same x array instance, one entry per title, so x, titles and
		// values line up by index when the dataset is built.
		for (int i = 0; i < titles.length; i++) {
			x.add(xList);	//坐标
		}
		
		List<double[]> values = new ArrayList<double[]>();
		for(int i = 0; i < zxlTestModel.getExeColumnList().size(); i ++){
			List<Double> yList = new ArrayList<Double>();
			// Each cell value is an int widened to double, so a column's y array is as long as its
			// cell list.
			for(int j = 0; j < zxlTestModel.getExeColumnList().get(i).getCellValueList().size(); j ++){
				int dString = zxlTestModel.getExeColumnList().get(i).getCellValueList().get(j);
				double iData = Double.valueOf(dString);
				yList.add(iData);
			}
			double[] yD = listToDouble(yList);
			values.add(yD);
		}
		
		int allSize = zxlTestModel.getExeColumnList().size();
		int[] colors = new int[allSize]; 
		PointStyle[] styles =new PointStyle[allSize]; 
		// Every series draws square points; the colour is colorsAll[i] while i is inside the
		// palette, else colorsAll[i % length], e.g. palette of 5 with 7 series gives series 5 and
		// 6 the colours at 0 and 1.
		for (int i = 0; i < allSize; i++) {
			styles[i] = PointStyle.SQUARE;
			if(ColorAllModel.colorsAll.length >= allSize){
				colors[i] = ColorAllModel.colorsAll[i];
			}else {
				if(i < ColorAllModel.colorsAll.length){
					colors[i] = ColorAllModel.colorsAll[i];
				}else {
					// 颜色不够时循环使用
					int endInt = i % ColorAllModel.colorsAll.length;
					colors[i] = ColorAllModel.colorsAll[endInt];
				}
			}
		}
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		// Fills the square markers of every series renderer that buildRenderer created.
		for (int i = 0; i < length; i++) {
			renderer.getSeriesRendererAt(i).setFillPoints(true);
		}
		// With endMax 8 the y axis tops out at 8.5, so the highest point is not drawn on the
		// border.
		double yMax = endMax + 0.5;
		String tabString = "";
		// View method "1" lists at most the first ten header names, each numbered from 1 and
		// followed by a comma, and adds a trailing marker when there are more than ten; "2" to "5"
		// pick a fixed label; any other value leaves the subtitle empty.
		if(zxlTestModel.getViewMethod().equals("1")){
			tabString = "综合查询:";
			if(zxlTestModel.getHeaderNameList().size() <= 10){
				for(int i = 0; i < zxlTestModel.getHeaderNameList().size(); i ++){
					tabString = tabString + (i + 1) + "、" + zxlTestModel.getHeaderNameList().get(i) + ",";
				}
			}else {
				for(int i = 0; i < 10; i ++){
					tabString = tabString + (i + 1) + "、" + zxlTestModel.getHeaderNameList().get(i) + ",";
				}
				tabString = tabString +  "等等";
			}
		}else if(zxlTestModel.getViewMethod().equals("2")){
			tabString = "按天查询";
		}else if(zxlTestModel.getViewMethod().equals("3")){
			tabString = "按周查询";
		}else if(zxlTestModel.getViewMethod().equals("4")){
			tabString = "按月查询";
		}else if(zxlTestModel.getViewMethod().equals("5")){
			tabString = "按季查询";
		}
		//添加全局标题
		setChartSettings(renderer, "", tabString, "", 1, xNum, 0, yMax, -3355444, -3355444);
		renderer.setXLabels(12);	//横坐标最多有几个标识
		renderer.setYLabels(10);
		renderer.setShowGridX(true);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsPadding(5f);
		// Pan and zoom are switched off and their limits zeroed, so the chart stays fixed at the
		// range set above.
		renderer.setPanEnabled(false, false);
		renderer.setZoomEnabled(false, false);
		renderer.setZoomButtonsVisible(false);
		renderer.setPanLimits(new double[] { 0, 0, 0, 0 });
		renderer.setZoomLimits(new double[] { 0, 0, 0, 0 });
		XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);
		
		// Reads series 0, so the dataset needs at least one column; the annotation has empty text
		// at (6, 30).
		dataset.getSeriesAt(0).addAnnotation("", 6, 30);

		return ChartFactory.getLineChartIntent(context, dataset, renderer, "");
	}
	
	/**
	 * Unboxes each element in order into a new primitive array; a null element throws
	 * NullPointerException.
	 */
	public double[] listToDouble(List<Double> list) {  
        double[] change = new double[list.size()];  
        for (int i = 0; i < list.size(); i++) {  
            change[i] = list.get(i);  
        }  
        return change;  
    }  
      
    /**
     * Copies the strings in order into a new array of the same size.
     */
    public String[] listToString(List<String> list) {  
        String[] change = new String[list.size()];  
        for (int i = 0; i < list.size(); i++) {  
            change[i] = list.get(i);  
        }  
        return change;  
    }  

}
