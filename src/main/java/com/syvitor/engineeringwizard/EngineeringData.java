/*
 * Holds the inputs and selections of an engineering wizard as plain nullable fields with matching
 * getters and setters, none of which validate or compute anything. The copy constructor lets a new
 * object start from an earlier one's values. It copies references, so both objects share the same
 * quantity, option, line and panel objects, while a later setter call on either one changes only
 * that object.
 */
package com.syvitor.engineeringwizard;

import com.meltara.productcatalog.FixedDoubleOption;
import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.ProductSelectionPanel;
import com.meltara.util.quantity.DoubleQuantity;

public class EngineeringData {
	protected ProductSelectionPanel productSelectionPanel;
	/**
	 * Boxed so that null can mean not yet chosen, beside true and false.
	 */
	protected Boolean hydraulic;
	protected DoubleQuantity pressureAvailable;
	protected DoubleQuantity extensionForce;
	protected DoubleQuantity retractionForce;
	protected DoubleQuantity stroke;
	protected DoubleQuantity xiDimension;
	protected DoubleQuantity mass;
	/**
	 * Holds one of the MOUNT_TYPE_ codes below, 1 to 13, or null; setMountType accepts any Integer
	 * without checking that range.
	 */
	protected Integer mountType;
	protected DoubleQuantity stopTubeLength;
	/**
	 * Stored alongside bore but never compared with it here.
	 */
	protected DoubleQuantity minimumBore;
	protected DoubleQuantity minimumRodDiameter;
	protected ProductLine cylinderLine;
	protected FixedDoubleOption rodDiameter;
	protected FixedDoubleOption bore;
	
	//mountType:
	public final static int
		MOUNT_TYPE_CASE_1_A = 1,
		MOUNT_TYPE_CASE_1_B = 2,
		MOUNT_TYPE_CASE_1_C = 3,
		MOUNT_TYPE_CASE_1_D = 4,
		MOUNT_TYPE_CASE_2_A = 5,
		MOUNT_TYPE_CASE_2_B = 6,
		MOUNT_TYPE_CASE_2_C = 7,
		MOUNT_TYPE_CASE_2_D = 8,
		MOUNT_TYPE_CASE_3_A = 9,
		MOUNT_TYPE_CASE_3_B = 10,
		MOUNT_TYPE_CASE_3_C = 11,
		MOUNT_TYPE_CASE_3_D = 12,
		MOUNT_TYPE_CASE_4 = 13;
		
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public EngineeringData() {
		
	}
	
	/**
	 * Each value goes through the getters and setters, so a subclass overriding them changes what
	 * is copied; oldData must not be null, or the first getter call throws NullPointerException.
	 */
	public EngineeringData(EngineeringData oldData) {
		setProductSelectionPanel(oldData.getProductSelectionPanel());
		setHydraulic(oldData.isHydraulic());
		setPressureAvailable(oldData.getPressureAvailable());
		setExtensionForce(oldData.getExtensionForce());
		setRetractionForce(oldData.getRetractionForce());
		setStroke(oldData.getStroke());
		setXIDimension(oldData.getXIDimension());
		setMass(oldData.getMass());
		setMountType(oldData.getMountType());
		setStopTubeLength(oldData.getStopTubeLength());
		setMinimumBore(oldData.getMinimumBore());
		setMinimumRodDiameter(oldData.getMinimumRodDiameter());
		setCylinderLine(oldData.getCylinderLine());
		setRodDiameter(oldData.getRodDiameter());
		setBore(oldData.getBore());
	}
	
	public void setProductSelectionPanel(ProductSelectionPanel panel) {
		productSelectionPanel = panel;
	}
	
	public ProductSelectionPanel getProductSelectionPanel() {
		return productSelectionPanel;
	}
	
	public void setHydraulic(Boolean hyd) {
		hydraulic = hyd;
	}
	
	/**
	 * Returns the stored Boolean as is, possibly null, so unboxing it directly in a condition
	 * throws when no value has been set.
	 */
	public Boolean isHydraulic() {
		return hydraulic;
	}
	
	public void setPressureAvailable(DoubleQuantity pressure) {
		pressureAvailable = pressure;
	}
	
	public DoubleQuantity getPressureAvailable() {
		return pressureAvailable;
	}
	
	public void setExtensionForce(DoubleQuantity force) {
		extensionForce = force;
	}
	
	public DoubleQuantity getExtensionForce() {
		return extensionForce;
	}
	
	public void setRetractionForce(DoubleQuantity force) {
		retractionForce = force;
	}
	
	public DoubleQuantity getRetractionForce() {
		return retractionForce;
	}
	
	public void setStroke(DoubleQuantity inStroke) {
		stroke = inStroke;
	}
	
	public DoubleQuantity getStroke() {
		return stroke;
	}
	
	public void setXIDimension(DoubleQuantity xi) {
		xiDimension = xi;
	}
	
	public DoubleQuantity getXIDimension() {
		return xiDimension;
	}
	
	public void setMass(DoubleQuantity inMass) {
		mass = inMass;
	}
	
	public DoubleQuantity getMass() {
		return mass;
	}
	
	/**
	 * Example: setMountType(new Integer(MOUNT_TYPE_CASE_2_B)) stores 6, and getMountType then
	 * returns that same Integer object.
	 */
	public void setMountType(Integer type) {
		mountType = type;
	}
	
	public Integer getMountType() {
		return mountType;
	}
	
	public void setStopTubeLength(DoubleQuantity length) {
		stopTubeLength = length;
	}
	
	public DoubleQuantity getStopTubeLength() {
		return stopTubeLength;
	}
	
	public void setMinimumBore(DoubleQuantity minBore) {
		minimumBore = minBore;
	}
	
	public DoubleQuantity getMinimumBore() {
		return minimumBore;
	}

	/**
	 * @return the minimumRodDiameter
	 */
	public DoubleQuantity getMinimumRodDiameter() {
		return minimumRodDiameter;
	}

	/**
	 * @param minRodDiameter the minimumRodDiameter to set
	 */
	public void setMinimumRodDiameter(DoubleQuantity minRodDiameter) {
		// Like the other setters, this replaces the reference without checking it against
		// rodDiameter.
		minimumRodDiameter = minRodDiameter;
	}

	/**
	 * @return the cylinderLine
	 */
	public ProductLine getCylinderLine() {
		return cylinderLine;
	}

	/**
	 * @param line the cylinderLine to set
	 */
	public void setCylinderLine(ProductLine line) {
		cylinderLine = line;
	}

	/**
	 * @return the rodDiameter
	 */
	public FixedDoubleOption getRodDiameter() {
		return rodDiameter;
	}

	/**
	 * @param diameter the rodDiameter to set
	 */
	public void setRodDiameter(FixedDoubleOption diameter) {
		rodDiameter = diameter;
	}

	/**
	 * @return the bore
	 */
	public FixedDoubleOption getBore() {
		return bore;
	}

	/**
	 * @param b the bore to set
	 */
	public void setBore(FixedDoubleOption b) {
		bore = b;
	}
}
