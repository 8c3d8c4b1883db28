/*
 * Map key made of a product id and a grade id; two keys are equal when both ids are.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Arrays;

public class ChaveProdutoGrade implements Serializable {

	private static final long serialVersionUID = -2238146028563001867L;

	private final Long produtoId;
	private final Long gradeId;

	protected ChaveProdutoGrade(Long produtoId, Long gradeId) {
		this.produtoId = produtoId;
		this.gradeId = gradeId;
	}

	public static ChaveProdutoGrade cria(Long produtoId, Long gradeId) {
		return new ChaveProdutoGrade(produtoId, gradeId);
	}

	/**
	 * Key of the item and grade; a null item or grade gives a null id.
	 */
	public static ChaveProdutoGrade cria(Item item, RelacionamentoGrade grade) {
		return new ChaveProdutoGrade(item == null ? null : item.getId(), grade == null ? null : grade.getId());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ChaveProdutoGrade)) {
			return false;
		}
		ChaveProdutoGrade outra = (ChaveProdutoGrade) obj;
		return NullUtil.equals(produtoId, outra.produtoId) && NullUtil.equals(gradeId, outra.gradeId);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { produtoId, gradeId });
	}

	@Override
	public String toString() {
		return produtoId + "/" + gradeId;
	}

	public Long getProdutoId() {
		return produtoId;
	}

	public Long getGradeId() {
		return gradeId;
	}
}
