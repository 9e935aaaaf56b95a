/*
 * Builds a registry of cylinder series from a product catalog and answers sizing questions against
 * each series' fixed rod and bore sizes. initAll walks the catalog's product lines and creates a
 * CylinderSeries for each of seven recognized names. For each one it sets the hydraulic flag and a
 * PSI pressure rating, stores the series in a static name map, and fills the size arrays and
 * Double-keyed option maps. Lookups scan an ascending size array for the first size at or above a
 * requested minimum and return the matching FixedDoubleOption from the map. getCompatibleBore also
 * asks the series' product line whether a rod and bore pair is allowed. initAll must run before
 * getByName or getAll return any series.
 */
package com.syvitor;

import com.meltara.productcatalog.Catalog;
import com.meltara.productcatalog.FixedDoubleOption;
import com.meltara.productcatalog.ProductLine;
import com.meltara.util.quantity.DoubleQuantity;
import com.meltara.util.quantity.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CylinderSeries
{
  /**
   * Shared by every instance and keyed by product-line name. The constructor first stores the
   * ProductLine itself under that name. initAll then overwrites the entry with the series, and
   * getByName's cast expects that second value.
   */
  protected static Map nameMap = new HashMap();

  /**
   * The catalog line this series was built from, and the object getCompatibleBore asks about
   * allowed combinations.
   */
  protected ProductLine productLine;

  /**
   * Set by initAll, always in PSI: 3000 for 3TH, 1500 for 7L and 101L, 500 for 101K, 300 for 1AH,
   * 250 for 7K and 200 for 1A.
   */
  protected DoubleQuantity pressureRating;
  /**
   * Set by initAll: true for 3TH, 7L, 1AH and 101L; false for 7K, 1A and 101K.
   */
  protected boolean hydraulic;

  /**
   * Ascending sizes in inches, scanned from the start by getNearestRodDiameter so the first hit is
   * the smallest size that qualifies. It stays null for the 101L and 101K series, whose init
   * methods set only bores.
   */
  protected double[] rodDiameters;
  /**
   * Ascending bore sizes in inches. Both bore searches scan it from index 0, so its order decides
   * which bore is returned.
   */
  protected double[] bores;

  /**
   * Maps each rod size, boxed as a Double, to its option. Lookups box the array element again, and
   * Double equality compares exact values, so every array value needs a key built from the same
   * literal or the lookups skip it.
   */
  protected Map rodDiameterOptionsMap = new HashMap();
  /**
   * Same scheme as the rod map but for bores; an array value with no key here is never returned by
   * either bore lookup.
   */
  protected Map boreOptionsMap = new HashMap();

  /**
   * Keeps the line and registers it by name in the shared map. The value stored here is the
   * ProductLine, not this object, until a caller replaces it as initAll does.
   */
  public CylinderSeries(ProductLine p)
  {
    productLine = p;
    // Uses the line's name as the key, so any later put under the same name replaces this entry.
    getNameMap().put(productLine.getName(),productLine);
  }

  /**
   * Create and register a series for each known product line in the catalog.
   */
  public static void initAll(Catalog catalog)
  {
    // Lines whose names match none of the seven branches below get no series. The map is static
    // and never cleared, so a second call replaces each series with a new one, and a catalog
    // listing a name twice keeps only the last.
    List productLines = catalog.getProductLines();
    Iterator iter = productLines.iterator();

    while (iter.hasNext())
    {
      ProductLine line = (ProductLine)iter.next();

      // Names are compared with equals, so they must match these spellings exactly, including case
      // and the space after "Series".
      if (line.getName().equals("Series 3TH"))
      {
        CylinderSeries series = new CylinderSeries(line);
        series.setHydraulic(true);
        series.setPressureRating(new DoubleQuantity(Unit.PSI,3000.0));

        // This put replaces the ProductLine the constructor stored under the same key, which makes
        // getByName's cast to CylinderSeries succeed for this name.
        getNameMap().put(line.getName(),series);
        // The tables are filled after registration; until this call returns, the registered series
        // has null arrays and empty maps.
        init3THCompatibilityMaps(series);
      }
      else if (line.getName().equals("Series 7L"))
      {
        CylinderSeries series = new CylinderSeries(line);
        series.setHydraulic(true);
        series.setPressureRating(new DoubleQuantity(Unit.PSI,1500.0));

        getNameMap().put(line.getName(),series);
        init7LCompatibilityMaps(series);
      }
      else if (line.getName().equals("Series 7K"))
      {
        CylinderSeries series = new CylinderSeries(line);
        series.setHydraulic(false);
        series.setPressureRating(new DoubleQuantity(Unit.PSI,250.0));

        getNameMap().put(line.getName(),series);
        init7KCompatibilityMaps(series);
      }
      else if (line.getName().equals("Series 1A"))
      {
        CylinderSeries series = new CylinderSeries(line);
        series.setHydraulic(false);
        series.setPressureRating(new DoubleQuantity(Unit.PSI,200.0));

        getNameMap().put(line.getName(),series);
        init1ACompatibilityMaps(series);
      }
      else if (line.getName().equals("Series 1AH"))
      {
        CylinderSeries series = new CylinderSeries(line);
        series.setHydraulic(true);
        series.setPressureRating(new DoubleQuantity(Unit.PSI,300.0));

        getNameMap().put(line.getName(),series);
        init1AHCompatibilityMaps(series);
      }
      else if (line.getName().equals("Series 101L"))
      {
        CylinderSeries series = new CylinderSeries(line);
        series.setHydraulic(true);
        series.setPressureRating(new DoubleQuantity(Unit.PSI,1500.0));

        getNameMap().put(line.getName(),series);
        init101LCompatibilityMaps(series);
      }
      else if (line.getName().equals("Series 101K"))
      {
        CylinderSeries series = new CylinderSeries(line);
        series.setHydraulic(false);
        series.setPressureRating(new DoubleQuantity(Unit.PSI,500.0));

        getNameMap().put(line.getName(),series);
        init101KCompatibilityMaps(series);
      }
    }
  }

  /**
   * Gives 3TH the widest range: fifteen rod sizes up to 10 inches and twelve bores from 1.5 to 14
   * inches, including a 7 inch bore that 7L and 7K lack. Each array value gets a FixedDoubleOption
   * whose label is the size text, whose description names the dimension, and whose quantity is the
   * same value in inches.
   */
  protected static void init3THCompatibilityMaps(CylinderSeries series)
  {
    // Set available rod diameters (inch).

    double[] rodDiameters = {0.625, 1.0, 1.375, 1.75, 2.0, 2.5, 3.0, 3.5, 4.0, 4.5, 5.0, 5.5, 7.0, 8.5, 10.0};

    // The array is kept by reference and must stay ascending, because the nearest-size searches
    // return the first qualifying element.
    series.setRodDiameters(rodDiameters);

    // Set available cylinder bore diameters (inch).

    double[] bores = {1.5, 2.0, 2.5, 3.25, 4.0, 5.0, 6.0, 7.0, 8.0, 10.0, 12.0, 14.0};

    series.setBores(bores);

    // These locals are reused for every entry, but each put gets a new Double key and a new
    // option.
    Double value = null;
    FixedDoubleOption option = null;
    Map map = null;

    //
    // Set dependency map for rod diameters.
    //
    map = series.getRodDiameterOptionsMap();

    // The key and the quantity use the same literal as the array element, which lets
    // getNearestRodDiameter find this entry by boxing rd[i] again.
    value = new Double(0.625);
    option = new FixedDoubleOption("0.625 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,0.625));
    map.put(value,option);

    value = new Double(1.0);
    option = new FixedDoubleOption("1 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.0));
    map.put(value,option);

    value = new Double(1.375);
    option = new FixedDoubleOption("1.375 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.375));
    map.put(value,option);

    value = new Double(1.75);
    option = new FixedDoubleOption("1.75 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.75));
    map.put(value,option);

    value = new Double(2.0);
    option = new FixedDoubleOption("2 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,2.0));
    map.put(value,option);

    value = new Double(2.5);
    option = new FixedDoubleOption("2.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,2.5));
    map.put(value,option);

    value = new Double(3.0);
    option = new FixedDoubleOption("3 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,3.0));
    map.put(value,option);

    value = new Double(3.5);
    option = new FixedDoubleOption("3.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,3.5));
    map.put(value,option);

    value = new Double(4.0);
    option = new FixedDoubleOption("4 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,4.0));
    map.put(value,option);

    value = new Double(4.5);
    option = new FixedDoubleOption("4.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,4.5));
    map.put(value,option);

    value = new Double(5.0);
    option = new FixedDoubleOption("5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,5.0));
    map.put(value,option);

    value = new Double(5.5);
    option = new FixedDoubleOption("5.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,5.5));
    map.put(value,option);

    value = new Double(7.0);
    option = new FixedDoubleOption("7 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,7.0));
    map.put(value,option);

    value = new Double(8.5);
    option = new FixedDoubleOption("8.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,8.5));
    map.put(value,option);

    value = new Double(10.0);
    option = new FixedDoubleOption("10 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,10.0));
    map.put(value,option);

    //
    // Set dependency map for bore diameters.
    //
    map = series.getBoreOptionsMap();

    // Bore entries match the bores array one for one. A size added to the array without a matching
    // put here would be skipped by the lookups.
    value = new Double(1.5);
    option = new FixedDoubleOption("1.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,1.5));
    map.put(value,option);

    value = new Double(2.0);
    option = new FixedDoubleOption("2 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.0));
    map.put(value,option);

    value = new Double(2.5);
    option = new FixedDoubleOption("2.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.5));
    map.put(value,option);

    value = new Double(3.25);
    option = new FixedDoubleOption("3.25 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,3.25));
    map.put(value,option);

    value = new Double(4.0);
    option = new FixedDoubleOption("4 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,4.0));
    map.put(value,option);

    value = new Double(5.0);
    option = new FixedDoubleOption("5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,5.0));
    map.put(value,option);

    value = new Double(6.0);
    option = new FixedDoubleOption("6 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,6.0));
    map.put(value,option);

    value = new Double(7.0);
    option = new FixedDoubleOption("7 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,7.0));
    map.put(value,option);

    value = new Double(8.0);
    option = new FixedDoubleOption("8 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,8.0));
    map.put(value,option);

    value = new Double(10.0);
    option = new FixedDoubleOption("10 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,10.0));
    map.put(value,option);

    value = new Double(12.0);
    option = new FixedDoubleOption("12 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,12.0));
    map.put(value,option);

    value = new Double(14.0);
    option = new FixedDoubleOption("14 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,14.0));
    map.put(value,option);
  }

  /**
   * Twelve rod sizes up to 5.5 inches and eleven bores from 1.5 to 14 inches, without the 7 inch
   * bore of 3TH. The 7K series gets identical tables.
   */
  protected static void init7LCompatibilityMaps(CylinderSeries series)
  {
    // Set available rod diameters (inch).

    double[] rodDiameters = {0.625, 1.0, 1.375, 1.75, 2.0, 2.5, 3.0, 3.5, 4.0, 4.5, 5.0, 5.5};

    series.setRodDiameters(rodDiameters);

    // Set available cylinder bore diameters (inch).

    double[] bores = {1.5, 2.0, 2.5, 3.25, 4.0, 5.0, 6.0, 8.0, 10.0, 12.0, 14.0};

    series.setBores(bores);

    Double value = null;
    FixedDoubleOption option = null;
    Map map = null;

    //
    // Set dependency map for rod diameters.
    //
    map = series.getRodDiameterOptionsMap();

    value = new Double(0.625);
    option = new FixedDoubleOption("0.625 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,0.625));
    map.put(value,option);

    value = new Double(1.0);
    option = new FixedDoubleOption("1 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.0));
    map.put(value,option);

    value = new Double(1.375);
    option = new FixedDoubleOption("1.375 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.375));
    map.put(value,option);

    value = new Double(1.75);
    option = new FixedDoubleOption("1.75 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.75));
    map.put(value,option);

    value = new Double(2.0);
    option = new FixedDoubleOption("2 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,2.0));
    map.put(value,option);

    value = new Double(2.5);
    option = new FixedDoubleOption("2.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,2.5));
    map.put(value,option);

    value = new Double(3.0);
    option = new FixedDoubleOption("3 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,3.0));
    map.put(value,option);

    value = new Double(3.5);
    option = new FixedDoubleOption("3.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,3.5));
    map.put(value,option);

    value = new Double(4.0);
    option = new FixedDoubleOption("4 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,4.0));
    map.put(value,option);

    value = new Double(4.5);
    option = new FixedDoubleOption("4.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,4.5));
    map.put(value,option);

    value = new Double(5.0);
    option = new FixedDoubleOption("5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,5.0));
    map.put(value,option);

    value = new Double(5.5);
    option = new FixedDoubleOption("5.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,5.5));
    map.put(value,option);

    //
    // Set dependency map for bore diameters.
    //
    map = series.getBoreOptionsMap();

    value = new Double(1.5);
    option = new FixedDoubleOption("1.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,1.5));
    map.put(value,option);

    value = new Double(2.0);
    option = new FixedDoubleOption("2 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.0));
    map.put(value,option);

    value = new Double(2.5);
    option = new FixedDoubleOption("2.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.5));
    map.put(value,option);

    value = new Double(3.25);
    option = new FixedDoubleOption("3.25 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,3.25));
    map.put(value,option);

    value = new Double(4.0);
    option = new FixedDoubleOption("4 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,4.0));
    map.put(value,option);

    value = new Double(5.0);
    option = new FixedDoubleOption("5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,5.0));
    map.put(value,option);

    value = new Double(6.0);
    option = new FixedDoubleOption("6 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,6.0));
    map.put(value,option);

    value = new Double(8.0);
    option = new FixedDoubleOption("8 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,8.0));
    map.put(value,option);

    value = new Double(10.0);
    option = new FixedDoubleOption("10 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,10.0));
    map.put(value,option);

    value = new Double(12.0);
    option = new FixedDoubleOption("12 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,12.0));
    map.put(value,option);

    value = new Double(14.0);
    option = new FixedDoubleOption("14 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,14.0));
    map.put(value,option);
  }

  /**
   * Builds the same rod and bore tables as init7LCompatibilityMaps. The two series differ only in
   * the hydraulic flag and pressure rating set by initAll.
   */
  protected static void init7KCompatibilityMaps(CylinderSeries series)
  {
    // Set available rod diameters (inch).

    double[] rodDiameters = {0.625, 1.0, 1.375, 1.75, 2.0, 2.5, 3.0, 3.5, 4.0, 4.5, 5.0, 5.5};

    series.setRodDiameters(rodDiameters);

    // Set available cylinder bore diameters (inch).

    double[] bores = {1.5, 2.0, 2.5, 3.25, 4.0, 5.0, 6.0, 8.0, 10.0, 12.0, 14.0};

    series.setBores(bores);

    Double value = null;
    FixedDoubleOption option = null;
    Map map = null;

    //
    // Set dependency map for rod diameters.
    //
    map = series.getRodDiameterOptionsMap();

    value = new Double(0.625);
    option = new FixedDoubleOption("0.625 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,0.625));
    map.put(value,option);

    value = new Double(1.0);
    option = new FixedDoubleOption("1 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.0));
    map.put(value,option);

    value = new Double(1.375);
    option = new FixedDoubleOption("1.375 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.375));
    map.put(value,option);

    value = new Double(1.75);
    option = new FixedDoubleOption("1.75 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.75));
    map.put(value,option);

    value = new Double(2.0);
    option = new FixedDoubleOption("2 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,2.0));
    map.put(value,option);

    value = new Double(2.5);
    option = new FixedDoubleOption("2.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,2.5));
    map.put(value,option);

    value = new Double(3.0);
    option = new FixedDoubleOption("3 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,3.0));
    map.put(value,option);

    value = new Double(3.5);
    option = new FixedDoubleOption("3.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,3.5));
    map.put(value,option);

    value = new Double(4.0);
    option = new FixedDoubleOption("4 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,4.0));
    map.put(value,option);

    value = new Double(4.5);
    option = new FixedDoubleOption("4.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,4.5));
    map.put(value,option);

    value = new Double(5.0);
    option = new FixedDoubleOption("5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,5.0));
    map.put(value,option);

    value = new Double(5.5);
    option = new FixedDoubleOption("5.5 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,5.5));
    map.put(value,option);

    //
    // Set dependency map for bore diameters.
    //
    map = series.getBoreOptionsMap();

    value = new Double(1.5);
    option = new FixedDoubleOption("1.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,1.5));
    map.put(value,option);

    value = new Double(2.0);
    option = new FixedDoubleOption("2 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.0));
    map.put(value,option);

    value = new Double(2.5);
    option = new FixedDoubleOption("2.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.5));
    map.put(value,option);

    value = new Double(3.25);
    option = new FixedDoubleOption("3.25 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,3.25));
    map.put(value,option);

    value = new Double(4.0);
    option = new FixedDoubleOption("4 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,4.0));
    map.put(value,option);

    value = new Double(5.0);
    option = new FixedDoubleOption("5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,5.0));
    map.put(value,option);

    value = new Double(6.0);
    option = new FixedDoubleOption("6 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,6.0));
    map.put(value,option);

    value = new Double(8.0);
    option = new FixedDoubleOption("8 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,8.0));
    map.put(value,option);

    value = new Double(10.0);
    option = new FixedDoubleOption("10 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,10.0));
    map.put(value,option);

    value = new Double(12.0);
    option = new FixedDoubleOption("12 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,12.0));
    map.put(value,option);

    value = new Double(14.0);
    option = new FixedDoubleOption("14 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,14.0));
    map.put(value,option);
  }

  /**
   * Limits the series to four rod sizes up to 1.75 inches and eight bores up to 8 inches. A rod
   * request above 1.75, such as 2.0, therefore gets null from getNearestRodDiameter.
   */
  protected static void init1ACompatibilityMaps(CylinderSeries series)
  {
    // Set available rod diameters (inch).

    double[] rodDiameters = {0.625, 1.0, 1.375, 1.75};

    series.setRodDiameters(rodDiameters);

    // Set available cylinder bore diameters (inch).

    double[] bores = {1.5, 2.0, 2.5, 3.25, 4.0, 5.0, 6.0, 8.0};

    series.setBores(bores);

    Double value = null;
    FixedDoubleOption option = null;
    Map map = null;

    //
    // Set dependency map for rod diameters.
    //
    map = series.getRodDiameterOptionsMap();

    value = new Double(0.625);
    option = new FixedDoubleOption("0.625 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,0.625));
    map.put(value,option);

    value = new Double(1.0);
    option = new FixedDoubleOption("1 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.0));
    map.put(value,option);

    value = new Double(1.375);
    option = new FixedDoubleOption("1.375 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.375));
    map.put(value,option);

    value = new Double(1.75);
    option = new FixedDoubleOption("1.75 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.75));
    map.put(value,option);

    //
    // Set dependency map for bore diameters.
    //
    map = series.getBoreOptionsMap();

    value = new Double(1.5);
    option = new FixedDoubleOption("1.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,1.5));
    map.put(value,option);

    value = new Double(2.0);
    option = new FixedDoubleOption("2 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.0));
    map.put(value,option);

    value = new Double(2.5);
    option = new FixedDoubleOption("2.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.5));
    map.put(value,option);

    value = new Double(3.25);
    option = new FixedDoubleOption("3.25 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,3.25));
    map.put(value,option);

    value = new Double(4.0);
    option = new FixedDoubleOption("4 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,4.0));
    map.put(value,option);

    value = new Double(5.0);
    option = new FixedDoubleOption("5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,5.0));
    map.put(value,option);

    value = new Double(6.0);
    option = new FixedDoubleOption("6 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,6.0));
    map.put(value,option);

    value = new Double(8.0);
    option = new FixedDoubleOption("8 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,8.0));
    map.put(value,option);
  }

  /**
   * Same tables as init1ACompatibilityMaps. The series differ only in the flag and rating set by
   * initAll.
   */
  protected static void init1AHCompatibilityMaps(CylinderSeries series)
  {
    // Set available rod diameters (inch).

    double[] rodDiameters = {0.625, 1.0, 1.375, 1.75};

    series.setRodDiameters(rodDiameters);

    // Set available cylinder bore diameters (inch).

    double[] bores = {1.5, 2.0, 2.5, 3.25, 4.0, 5.0, 6.0, 8.0};

    series.setBores(bores);

    Double value = null;
    FixedDoubleOption option = null;
    Map map = null;

    //
    // Set dependency map for rod diameters.
    //
    map = series.getRodDiameterOptionsMap();

    value = new Double(0.625);
    option = new FixedDoubleOption("0.625 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,0.625));
    map.put(value,option);

    value = new Double(1.0);
    option = new FixedDoubleOption("1 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.0));
    map.put(value,option);

    value = new Double(1.375);
    option = new FixedDoubleOption("1.375 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.375));
    map.put(value,option);

    value = new Double(1.75);
    option = new FixedDoubleOption("1.75 inch","Rod diameter",null,new DoubleQuantity(Unit.INCH,1.75));
    map.put(value,option);

    //
    // Set dependency map for bore diameters.
    //
    map = series.getBoreOptionsMap();

    value = new Double(1.5);
    option = new FixedDoubleOption("1.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,1.5));
    map.put(value,option);

    value = new Double(2.0);
    option = new FixedDoubleOption("2 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.0));
    map.put(value,option);

    value = new Double(2.5);
    option = new FixedDoubleOption("2.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.5));
    map.put(value,option);

    value = new Double(3.25);
    option = new FixedDoubleOption("3.25 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,3.25));
    map.put(value,option);

    value = new Double(4.0);
    option = new FixedDoubleOption("4 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,4.0));
    map.put(value,option);

    value = new Double(5.0);
    option = new FixedDoubleOption("5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,5.0));
    map.put(value,option);

    value = new Double(6.0);
    option = new FixedDoubleOption("6 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,6.0));
    map.put(value,option);

    value = new Double(8.0);
    option = new FixedDoubleOption("8 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,8.0));
    map.put(value,option);
  }

  /**
   * Sets only bores, with 3.0 and 3.5 where the other series have 3.25. rodDiameters stays null
   * and the rod map stays empty, so rod lookups cannot serve this series.
   */
  protected static void init101LCompatibilityMaps(CylinderSeries series)
  {
    // Set available cylinder bore diameters (inch).

    series.setBores(new double[] {1.5, 2.0, 2.5, 3.0, 3.5, 4.0, 5.0, 6.0, 8.0});

    //
    // Set dependency map for bore diameters.
    //

    Double value = null;
    FixedDoubleOption option = null;
    // Nine entries follow, one for each array value from 1.5 to 8 inches.
    Map map = series.getBoreOptionsMap();

    value = new Double(1.5);
    option = new FixedDoubleOption("1.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,1.5));
    map.put(value,option);

    value = new Double(2.0);
    option = new FixedDoubleOption("2 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.0));
    map.put(value,option);

    value = new Double(2.5);
    option = new FixedDoubleOption("2.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.5));
    map.put(value,option);

    value = new Double(3.0);
    option = new FixedDoubleOption("3 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,3.0));
    map.put(value,option);

    value = new Double(3.5);
    option = new FixedDoubleOption("3.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,3.5));
    map.put(value,option);

    value = new Double(4.0);
    option = new FixedDoubleOption("4 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,4.0));
    map.put(value,option);

    value = new Double(5.0);
    option = new FixedDoubleOption("5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,5.0));
    map.put(value,option);

    value = new Double(6.0);
    option = new FixedDoubleOption("6 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,6.0));
    map.put(value,option);

    value = new Double(8.0);
    option = new FixedDoubleOption("8 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,8.0));
    map.put(value,option);
  }

  /**
   * Identical bore table to init101LCompatibilityMaps, likewise with no rod sizes.
   */
  protected static void init101KCompatibilityMaps(CylinderSeries series)
  {
    // Set available cylinder bore diameters (inch).

    series.setBores(new double[] {1.5, 2.0, 2.5, 3.0, 3.5, 4.0, 5.0, 6.0, 8.0});

    //
    // Set dependency map for bore diameters.
    //

    Double value = null;
    FixedDoubleOption option = null;
    // The keys must match the nine array literals above exactly for the bore searches to find
    // them.
    Map map = series.getBoreOptionsMap();

    value = new Double(1.5);
    option = new FixedDoubleOption("1.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,1.5));
    map.put(value,option);

    value = new Double(2.0);
    option = new FixedDoubleOption("2 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.0));
    map.put(value,option);

    value = new Double(2.5);
    option = new FixedDoubleOption("2.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,2.5));
    map.put(value,option);

    value = new Double(3.0);
    option = new FixedDoubleOption("3 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,3.0));
    map.put(value,option);

    value = new Double(3.5);
    option = new FixedDoubleOption("3.5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,3.5));
    map.put(value,option);

    value = new Double(4.0);
    option = new FixedDoubleOption("4 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,4.0));
    map.put(value,option);

    value = new Double(5.0);
    option = new FixedDoubleOption("5 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,5.0));
    map.put(value,option);

    value = new Double(6.0);
    option = new FixedDoubleOption("6 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,6.0));
    map.put(value,option);

    value = new Double(8.0);
    option = new FixedDoubleOption("8 inch","Cylinder bore diameter",null,new DoubleQuantity(Unit.INCH,8.0));
    map.put(value,option);
  }

  /**
   * Returns the smallest listed bore at or above minBore, or null when minBore exceeds the largest
   * bore. With the 101 tables, minBore 2.7 skips 1.5, 2.0 and 2.5 and returns the 3.0 option,
   * while 9.0 returns null. It reads this series' own tables, so it works on any series whose
   * bores are set.
   */
  public FixedDoubleOption getNearest101Bore(double minBore)
  {
    FixedDoubleOption boreOption = null;
    double[] b = getBores();

    // The condition tests boreOption == null, so the loop ends at the first accepted bore.
    for (int i = 0;i < b.length && boreOption == null;i++)
    {
      // The comparison is inclusive: an exact match such as 4.0 returns the 4.0 option, and any
      // minBore at or below the first entry returns the smallest bore.
      if (b[i] >= minBore)
      {
        // A size with no map entry gives null here, and the scan moves on to the next larger size.
        Object value = getBoreOptionsMap().get(new Double(b[i]));
        if (value != null && value instanceof FixedDoubleOption)
          boreOption = (FixedDoubleOption)value;
      }
    }

    return boreOption;
  }

  /**
   * Returns the smallest listed rod size at or above rodDiameter, or null if the request exceeds
   * every size. On the 3TH table, 1.2 gives the 1.375 option, 2.0 gives 2.0 and 11.0 gives null.
   * It needs rodDiameters to be set, and the 101L and 101K init methods never set it.
   */
  public FixedDoubleOption getNearestRodDiameter(double rodDiameter)
  {
    FixedDoubleOption rodDiameterOption = null;
    double[] rd = getRodDiameters();

    // Stops as soon as an option is found, so larger sizes are never examined.
    for (int i = 0;i < rd.length && rodDiameterOption == null;i++)
    {
      // Inclusive, like the bore search, so a request equal to a listed size returns that size.
      if (rd[i] >= rodDiameter)
      {
        Object value = getRodDiameterOptionsMap().get(new Double(rd[i]));
        if (value != null && value instanceof FixedDoubleOption)
          rodDiameterOption = (FixedDoubleOption)value;
      }
    }

    return rodDiameterOption;
  }

  /**
   * Finds the smallest bore at or above minBore that the product line accepts together with the
   * given rod option. For each candidate it puts the rod and that bore in a set, asks
   * isCombinationAllowed, and returns the first bore accepted, or null. Because rejected sizes are
   * skipped, the result can be larger than getNearest101Bore gives for the same minBore. For
   * example, on 7L with minBore 2.0, if 2.0 is rejected and 2.5 accepted, it returns 2.5.
   */
  public FixedDoubleOption getCompatibleBore(FixedDoubleOption rodDiameterOption,double minBore)
  {
    FixedDoubleOption boreOption = null;
    // The rod option stays in the set for the whole scan; only the bore member changes between
    // checks.
    Set features = new HashSet();

    features.add(rodDiameterOption);

    for (int i = 0;i < getBores().length && boreOption == null;i++)
    {
      double bore = getBores()[i];
      if (bore >= minBore)
      {
        Object value = getBoreOptionsMap().get(new Double(bore));
        if (value != null && value instanceof FixedDoubleOption)
        {
          // The option added is the one the init method built, not an object fetched from the
          // product line.
          features.add(value);

          // Only an accepted candidate is kept, and the loop condition then stops the scan.
          if (getProductLine().isCombinationAllowed(features))
            boreOption = (FixedDoubleOption)value;

          // Removing the candidate keeps each check to the rod plus one bore. Without this line,
          // rejected bores would pile up in the set and later checks would judge all of them
          // together.
          features.remove(value);
        }
      }
    }

    // Null when no bore at or above minBore is allowed with this rod, or when minBore exceeds the
    // largest bore.
    return boreOption;
  }

  public ProductLine getProductLine()
  {
    return productLine;
  }

  /**
   * Returns null for names that were never registered. The cast expects the series stored by
   * initAll under that name.
   */
  public static CylinderSeries getByName(String name)
  {
    return (CylinderSeries)getNameMap().get(name);
  }

  /**
   * Get list of all instances.
   */
  public static List getAll()
  {
    // Returns a new list, so callers can change it without touching the registry. Its order
    // follows HashMap iteration, not catalog order.
    return new ArrayList(getNameMap().values());
  }

  /**
   * All registration and lookup goes through this accessor, so every caller uses the one static
   * map.
   */
  protected static Map getNameMap()
  {
    return nameMap;
  }

  /**
   * Stored as given, unit included; initAll always passes PSI values.
   */
  public void setPressureRating(DoubleQuantity rating)
  {
    pressureRating = rating;
  }

  public DoubleQuantity getPressureRating()
  {
    return pressureRating;
  }

  /**
   * Set once per series by initAll; no code here checks it against the pressure rating.
   */
  public void setHydraulic(boolean hydr)
  {
    hydraulic = hydr;
  }

  public boolean isHydraulic()
  {
    return hydraulic;
  }

  /**
   * Keeps the caller's array rather than a copy; the rod search assumes it is in ascending order.
   */
  protected void setRodDiameters(double[] rd)
  {
    rodDiameters = rd;
  }

  /**
   * Null for series whose init method sets no rod sizes, which are 101L and 101K.
   */
  protected double[] getRodDiameters()
  {
    return rodDiameters;
  }

  /**
   * Keeps the caller's array rather than a copy; both bore searches assume ascending order.
   */
  protected void setBores(double[] b)
  {
    bores = b;
  }

  /**
   * getCompatibleBore calls this on every loop pass, and each call returns the same stored array.
   */
  protected double[] getBores()
  {
    return bores;
  }

  /**
   * Returns the live map, which the init methods fill in place through this reference.
   */
  protected Map getRodDiameterOptionsMap()
  {
    return rodDiameterOptionsMap;
  }

  /**
   * Returns the live bore map; the init methods add to it directly, and the searches read it
   * without copying.
   */
  protected Map getBoreOptionsMap()
  {
    return boreOptionsMap;
  }
}
