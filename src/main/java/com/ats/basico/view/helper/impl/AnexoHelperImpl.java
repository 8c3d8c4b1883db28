/*
 * Master-detail section of the attachments of a record (a proposal, an order, a bill): the rows
 * are the record's "anexos" collection. The attachment in the detail form must have a file name and
 * content; subclasses narrow the accepted file types through retornaExtensao, and say whether the
 * selected attachment may be downloaded.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Anexo;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.io.IOException;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Helper dos anexos de um registro.
 *
 * @param <Bean> bean do diálogo
 * @param <Pojo> registro dono dos anexos
 * @param <PojoTabela> anexo
 */
public class AnexoHelperImpl<Bean extends DialogoBean, Pojo, PojoTabela extends Anexo> extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -6047113265210815530L;

	public AnexoHelperImpl() {
		setNomePropriedadeColecao("anexos");
	}

	/**
	 * @return o anexo do formulário de detalhe
	 */
	public PojoTabela getAnexo() {
		return getPojoTabela();
	}

	/**
	 * The page's upload field has no file to show again.
	 */
	public UploadedFile getArquivo() {
		return null;
	}

	/**
	 * The file sent by the page's upload field becomes the attachment of the detail form: its name, type and content.
	 */
	public void setArquivo(UploadedFile arquivo) throws IOException {
		if (arquivo != null) {
			String nome = NullUtil.stringNotNull(arquivo.getName());
			getAnexo().setName(nome.substring(Math.max(nome.lastIndexOf('/'), nome.lastIndexOf('\\')) + 1));
			getAnexo().setMime(arquivo.getContentType());
			getAnexo().setBytes(arquivo.getBytes());
		}
	}

	@Override
	protected void valida() {
		PojoTabela anexo = getAnexo();
		new ValidationDSL().naoNulo("Anexo", anexo).valida()
				.naoVazio("Nome do arquivo", anexo.getName())
				.verdadeiro("O arquivo anexado está vazio.", anexo.getBytes() != null && anexo.getBytes().length > 0)
				.valida();
		super.valida();
	}

	/**
	 * @return a extensão do nome do arquivo com o ponto (".pdf"), ou vazio quando não há
	 */
	protected String retornaExtensao(String nomeArquivo) {
		String nome = NullUtil.stringNotNull(nomeArquivo);
		int ponto = nome.lastIndexOf('.');
		return ponto < 0 ? "" : nome.substring(ponto);
	}

	/**
	 * The selected attachment may be downloaded when it has content.
	 */
	public boolean isBaixarEnabled() {
		return getPojoSelecionado() != null && getPojoSelecionado().getBytes() != null;
	}

}
