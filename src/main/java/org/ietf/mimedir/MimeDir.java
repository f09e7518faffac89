/*
 * Models a directory object as an ordered list of content lines, each with a group, a name,
 * indexed parameters that each hold indexed string values, and one typed value. Every collection
 * is read through a count method plus an index getter taking 0 to count - 1. Values share a marker
 * type that branches into single-valued and list-valued kinds, and each typed sub-interface adds a
 * getter returning the matching Java type next to the generic Object getter.
 */
package org.ietf.mimedir;

import java.net.URI;
import java.util.Calendar;

public interface MimeDir {
	/**
	 * Holds the two characters carriage return and line feed.
	 */
	public static final String CRLF = "\r\n";
	
	/**
	 * @return Number of Content Lines
	 */
	public int getMDContentLineCount();
	
	/**
	 * @param idx	Index from 0 to (contentLineCount - 1)
	 * @return Individual Content Line
	 */
	public ContentLine getMDContentLine(int idx);
	
	
	
	public interface ContentLine {
		public String getMDCLGroup();
		public String getMDCLName();
		public int getMDCLParameterCount();
		
		/**
		 * @param idx	Index from 0 to (parameterCount - 1)
		 * @return Individual Parameter
		 */
		public Parameter getMDCLParameter(int idx);
		/**
		 * The declared type is only the marker interface, so a caller has to check which
		 * sub-interface the returned object implements to reach a typed getter.
		 */
		public ValueType getMDCLValue();

		
		
		public interface Parameter {
			public String getMDCLPName();
			public int getMDCLPValueCount();
			
			/**
			 * @param idx	Index from 0 to (valueCount - 1)
			 * @return Individual Parameter Value
			 */
			public String getMDCLPValue(int idx);
		} // interface Parameter
		
		
	} // interface ContentLine
	
	
	
	/* *****************************************************************************
	 * Base ValueType Interfaces
	 */
	public interface ValueType {};
	/**
	 * Both getMDSingleValue and the typed getter of a sub-interface must be implemented; nothing
	 * here ties their results together.
	 */
	public interface SingleValueType extends ValueType {
		public Object getMDSingleValue();
	}
	/**
	 * Values are read by index from 0 to getMDMultipleValueCount() - 1, the same count-and-index
	 * pattern as content lines and parameters.
	 */
	public interface MultipleValueType extends ValueType {
		public int getMDMultipleValueCount();
		public Object getMDMultipleValue(int idx);
	};
	/**
	 * Adds no methods; it only marks a multiple value as a list.
	 */
	public interface ListValueType extends MultipleValueType {};
	
	
	
	/* *****************************************************************************
	 * Single Value Types
	 */
	 public interface IntegerValueType extends SingleValueType {
	 	public Integer getMDIntegerValue();
	 }
	 
	 public interface FloatValueType extends SingleValueType {
	 	public Float getMDFloatValue();
	 }
	 
	 public interface BooleanValueType extends SingleValueType {
	 	public Boolean getMDBooleanValue();
	 }
	 
	 public interface TextValueType extends SingleValueType {
	 	public String getMDTextValue();
	 }
	 
	 public interface DateTimeValueType extends SingleValueType {
	 	public Calendar getMDDateTimeValue();
	 }
	 public interface DateValueType extends SingleValueType {
	 	public Calendar getMDDateValue();
	 }
	 public interface TimeValueType extends SingleValueType {
	 	public Calendar getMDTimeValue();
	 }
	 
	 public interface CalendarValueType extends SingleValueType {
	 	public Calendar getMDCalendarValue();
	 }
	
	 public interface URIValueType extends SingleValueType {
	 	public URI getMDURIValue();
	 }
	 
	
	
	/* *****************************************************************************
	 * List (Multiple) Value Types
	 */
	 public interface IntegerListValueType extends ListValueType {
	 	public Integer getMDIntegerListValue(int idx);
	 }
	 
	 public interface FloatListValueType extends ListValueType {
	 	public Float getMDFloatListValue(int idx);
	 }
	 
	 public interface BooleanListValueType extends ListValueType {
	 	public Boolean getMDBooleanListValue(int idx);
	 }

	 public interface TextListValueType extends ListValueType {
	 	public String getMDTextListValue(int idx);
	 }
	 
	 /**
	  * The date-time, date and time list types extend CalendarListValueType, so an implementation
	  * must also supply getMDCalendarListValue, whereas their single-value versions extend
	  * SingleValueType directly.
	  */
	 public interface DateTimeListValueType extends CalendarListValueType {
	 	public Calendar getMDDateTimeListValue(int idx);
	 }
	 public interface DateListValueType extends CalendarListValueType {
	 	public Calendar getMDDateListValue(int idx);
	 }
	 public interface TimeListValueType extends CalendarListValueType {
	 	public Calendar getMDTimeListValue(int idx);
	 }
	 
	 public interface CalendarListValueType extends ListValueType {
	 	public Calendar getMDCalendarListValue(int idx);
	 }
	
	 public interface URIListValueType extends ListValueType {
	 	public URI getMDURIListValue(int idx);
	 }
	
	
} // interface MimeDir
