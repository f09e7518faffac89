package org.ietf.mimedir.vcard;

import org.ietf.mimedir.MimeDir;

/** VCard is an object that represents an individual vCard.
 */

public interface VCard extends MimeDir
{
	/** Represents a single-valued vCard property value that, for its value, is another vCard. That
	 *  is, an embedded vCard.
	 */
	public interface VCardValueType extends MimeDir.SingleValueType {
		/** Retrieves the vCard for this value type. Even if this value type represents an embedded 
		 *  vCard, this method should return the embedded vCard.
		 */
		public VCard getVCVCardValue();
	}

	/** Represents a sigle-valued vCard property value that, for its value, is a telephone number.
	 */
	public interface PhoneNumberValueType extends MimeDir.SingleValueType {
		/** Retrieves the telephone number for this value type.
		 */
		public String getVCPhoneNumberValue();
	}

	/** Represents a 'structured value'. A 'structured value' is one that is formed out of a number
	 *  of values; for example, a Name vCard property which defines a family (last) name, given (first)
	 *  name, and other names, prefixes, suffixes.
	 */
	public interface StructuredValueType extends MimeDir.MultipleValueType {
		/** Retrieves a component of this structured value type.
		 */
		public MimeDir.ValueType getVCStructuredValue(int component);
	}

	/** Represents any type of binary information. Examples of types of information include an image
	 *  or sound files.
	 */
	public interface BinaryValueType
		extends MimeDir.SingleValueType
	{
		/** Retrieves the raw binary value of this value type.
		 *
		 *  @return the binary value
		 */
		public byte [] getVCBinaryValue();
	}
}
