/*
 * Storage of the session of the current user: the attributes themselves (setAtributo,
 * getAtributo, removeAtributo, kept where each implementation keeps them: HTTP session, a
 * temporary per-thread context...) and the SessaoUsuario object with the user, branch, access
 * date, permissions, licence, machine and certificate.
 */
package com.ats.framework.service.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.impl.SessaoUsuario;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public interface SessaoService extends Serializable {

	void setAtributo(String chave, Object atributo);

	Object getAtributo(String chave);

	void removeAtributo(String chave);

	/**
	 * Inicia a sessão do usuário (permissões, inquilino e identificador da sessão).
	 */
	void iniciaSessaoUsuario(Usuario usuario);

	/**
	 * Encerra a sessão do usuário.
	 */
	void finalizaSessaoUsuario();

	/**
	 * @return os dados da sessão do usuário, ou null quando não há sessão
	 */
	SessaoUsuario getSessaoUsuario();

	Usuario getUsuario();

	Filial getFilial();

	void setFilial(Filial filial);

	Date getDataAcesso();

	void setDataAcesso(Date data);

	/**
	 * @return as permissões do usuário, por nome de view
	 */
	Map<String, Permissao> getPermissoes();

	SenhaSistema getLicencaUso();

	void setLicencaUso(SenhaSistema senhaSistema);

	boolean isLimiteSessoesExcedido();

	void setLimiteSessoesExcedido(boolean limiteSessoesExcedido);

	InformacoesMaquinaUsuario getMaquina();

	void setMaquina(InformacoesMaquinaUsuario maquina);

	CertificadoAutorizado getCertificado();

	void setCertificado(CertificadoAutorizado certificado);

}
