/*
 * Customer letters: maintenance of the templates, the lists that filter the customers, and sending
 * the rendered letters by e-mail or as a download, per customer or per receivable.
 */
package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.framework.facade.CadastroFacade;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Besides the CadastroFacade operations, it adds a lookup and an update typed as CartaCliente
 * rather than as the type parameter Pojo.
 */
public interface CartaClienteFacade<Pojo extends CartaCliente> extends CadastroFacade<Pojo> {

	/**
	 * Read-only with SUPPORTS: it runs inside the caller's transaction when there is one, and
	 * without a transaction otherwise.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	CartaCliente buscaPeloId(Long id);

	/**
	 * The only read-write method of this facade. REQUIRED joins an open transaction or starts one.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	CartaCliente atualiza(CartaCliente carta);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<CartaCliente> listCartas();

	/**
	 * The list methods supply the choices of the customer filters, and all of them are read-only.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Segmento> listSegmentos();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ClassificacaoCliente> listClassificacoes();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Estado> listEstados();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Cidade> listCidades();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Rota> listRotas();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Vendedor> listVendedores();

	/**
	 * All four sending methods are declared read-only and may throw any checked exception. The
	 * per-document variants take a map from each customer to that customer's documents. The
	 * per-customer variants take a set, so each customer appears once.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void enviarEmailPorDocumentos(Long id, Map<DadoCliente, List<DadoDocumento>> documentos) throws Exception;

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void enviarEmailPorClientes(Long id, Set<DadoCliente> clientes) throws Exception;

	/**
	 * The download variants take exactly the same arguments as the e-mail ones.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void downloadPorDocumentos(Long id, Map<DadoCliente, List<DadoDocumento>> documentos) throws Exception;

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void downloadPorClientes(Long id, Set<DadoCliente> clientes) throws Exception;
}
