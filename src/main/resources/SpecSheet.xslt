<?xml version="1.0" encoding="UTF-8"?>
<!-- The spec sheet: turns the design document (Catalog.createDocument) into HTML. The program -->
<!-- joins these lines without line breaks, so nothing here may depend on them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html"/>
	<!-- "yes" when the values have been converted to metric units. -->
	<xsl:param name="metric" select="'no'"/>

	<xsl:template match="/design">
		<html>
			<body>
				<h2><xsl:value-of select="@presentationName"/></h2>
				<p><xsl:value-of select="@description"/></p>
				<table border="1" cellpadding="4" cellspacing="0">
					<xsl:apply-templates select="option"/>
				</table>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="option">
		<tr>
			<td><b><xsl:value-of select="@name"/></b></td>
			<td><xsl:apply-templates select="." mode="value"/></td>
		</tr>
	</xsl:template>

	<!-- Selection names, comma separated; fixed sizes also show their metric value. -->
	<xsl:template match="option[@type='selection']" mode="value">
		<xsl:for-each select="selection">
			<xsl:if test="position() &gt; 1"><xsl:text>, </xsl:text></xsl:if>
			<xsl:value-of select="@name"/>
			<xsl:if test="@unit and $metric = 'yes'">
				<xsl:text> (</xsl:text><xsl:call-template name="quantity"/><xsl:text>)</xsl:text>
			</xsl:if>
		</xsl:for-each>
	</xsl:template>

	<xsl:template match="option[@type='double']" mode="value">
		<xsl:if test="@value"><xsl:call-template name="quantity"/></xsl:if>
	</xsl:template>

	<xsl:template match="option[@type='boolean']" mode="value">
		<xsl:choose>
			<xsl:when test="@value = 'true'">Yes</xsl:when>
			<xsl:otherwise>No</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- Integers carry a value attribute, text options their text. -->
	<xsl:template match="option" mode="value">
		<xsl:value-of select="@value"/>
		<xsl:value-of select="."/>
	</xsl:template>

	<xsl:template name="quantity">
		<xsl:value-of select="format-number(@value, '0.###')"/>
		<xsl:text> </xsl:text>
		<xsl:value-of select="@unit"/>
	</xsl:template>
</xsl:stylesheet>
