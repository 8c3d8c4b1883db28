/*
 * Map key made of a product id, a grade id, a branch id and, optionally, a date; semData gives the
 * same key without the date.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * Every field is final and is set only by the constructor, so equals and hashCode see the same
 * values for the key's whole life once it is built.
 */
public class ChaveProdutoGradeFilialData implements Serializable {

	private static final long serialVersionUID = 8167344916072205935L;

	private final Long produtoId;
	private final Long gradeId;
	private final Long filialId;
	private final Date data;

	/**
	 * Protected, so the cria factories or subclasses create keys; any of the four arguments may be
	 * null and is stored as given.
	 */
	protected ChaveProdutoGradeFilialData(Long produtoId, Long gradeId, Long filialId, Date data) {
		this.produtoId = produtoId;
		this.gradeId = gradeId;
		this.filialId = filialId;
		this.data = data;
	}

	/**
	 * Builds a key whose date is null, the same shape semData produces, so cria(10L, 2L, 1L)
	 * equals the semData of any key with ids 10, 2 and 1.
	 */
	public static ChaveProdutoGradeFilialData cria(Long produtoId, Long gradeId, Long filialId) {
		return new ChaveProdutoGradeFilialData(produtoId, gradeId, filialId, null);
	}

	public static ChaveProdutoGradeFilialData cria(Long produtoId, Long gradeId, Long filialId, Date data) {
		return new ChaveProdutoGradeFilialData(produtoId, gradeId, filialId, data);
	}

	/**
	 * A key that already has no date is returned as it is, with no new object; otherwise a new key
	 * keeps the three ids and drops the date, so dated entries can be grouped under their undated
	 * key.
	 */
	public ChaveProdutoGradeFilialData semData() {
		return data == null ? this : new ChaveProdutoGradeFilialData(produtoId, gradeId, filialId, null);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ChaveProdutoGradeFilialData)) {
			return false;
		}
		ChaveProdutoGradeFilialData outra = (ChaveProdutoGradeFilialData) obj;
		// All four fields must match, the date included, so a dated key never equals its undated
		// form; compare against semData when the date must be ignored.
		return NullUtil.equals(produtoId, outra.produtoId) && NullUtil.equals(gradeId, outra.gradeId)
				&& NullUtil.equals(filialId, outra.filialId) && NullUtil.equals(data, outra.data);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields equals compares, so equal keys give equal hashes;
		// Arrays.hashCode counts a null element as 0.
		return Arrays.hashCode(new Object[] { produtoId, gradeId, filialId, data });
	}

	@Override
	public String toString() {
		// Ids are joined with slashes, for example 10/2/1; the date part is appended only when
		// present, written by Date.toString.
		return produtoId + "/" + gradeId + "/" + filialId + (data == null ? "" : "/" + data);
	}

	public Long getProdutoId() {
		return produtoId;
	}

	public Long getGradeId() {
		return gradeId;
	}

	public Long getFilialId() {
		return filialId;
	}

	public Date getData() {
		return data;
	}
}
