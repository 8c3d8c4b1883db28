/*
 * A stock adjustment document as the screens see it: the AcertoEstoque lines that share the
 * document number, branch, movement type and date. It is not mapped; the grouped DAO builds it
 * from the grouped columns and the facade saves its lines.
 */
package com.ats.estoque.model.pojo.query;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

public class DocumentoAcertoEstoque extends PersistentImpl {

	private static final long serialVersionUID = 531954501889039653L;

	private String documento;
	private Filial filial;
	private TipoMovEstoque tipoMovEstoque;
	private Date dataAcerto;
	private Usuario usuario;
	private List<AcertoEstoque> itens;

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public TipoMovEstoque getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(TipoMovEstoque tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

	public Date getDataAcerto() {
		return dataAcerto;
	}

	public void setDataAcerto(Date dataAcerto) {
		this.dataAcerto = dataAcerto;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public List<AcertoEstoque> getItens() {
		return itens;
	}

	public void setItens(List<AcertoEstoque> itens) {
		this.itens = itens;
	}

}
