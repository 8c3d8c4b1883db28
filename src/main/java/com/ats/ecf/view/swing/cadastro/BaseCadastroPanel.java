/*
 * Base Swing form for one record that moves between the modes of ModoCadastro: it creates or loads
 * the value, shows it through the subclass's exibeDados, reads it back through preencheObjeto and
 * hands it to a CadastroFacade to include, alter or delete. Each public mode change first checks
 * that the target mode is enabled, then updates the value and modo. It then enables the input
 * fields only while editing and notifies the registered ActionListeners so a toolbar or wrapper
 * can re-read the enabled flags. A facade must be set before inclusion, alteration, deletion or
 * confirmation, since getCadastroFacade throws without one.
 */
package com.ats.ecf.view.swing.cadastro;

import com.ats.ecf.view.swing.cadastro.auxiliar.CadastroFrameInterface;
import com.ats.ecf.view.swing.cadastro.auxiliar.CadastroGerenciadorInterface;
import com.ats.ecf.view.swing.cadastro.auxiliar.ModoCadastro;
import com.ats.ecf.view.swing.util.FocusUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.EventListenerList;

public abstract class BaseCadastroPanel<T extends Persistent, F> extends JPanel implements
	CadastroGerenciadorInterface<T, F>, CadastroFrameInterface<T, F> {

	private CadastroFacade<T> cadastroFacade;
	private EventListenerList eventos = new EventListenerList();

	private ModoCadastro modo;

	private T valor;

	public BaseCadastroPanel() {
		initComponents();
	}

	@Override
	public Component getComponente() {
		return this;
	}

	@Override
	public CadastroGerenciadorInterface<T, F> getGerenciador() {
		return this;
	}

	@Override
	public void addActionListener(ActionListener listener) {
		// Listeners go into listenerList, the field inherited from JComponent, which disparaEvento
		// reads back.
		listenerList.add(ActionListener.class, listener);
	}

	/**
	 * Fields are enabled or disabled before any listener runs, so a listener that inspects the
	 * form already sees the state for the new mode; each listener gets a new ActionEvent with id 0
	 * and an empty command.
	 */
	protected void disparaEvento() {
		// Primeiro trata a habilitacao dos campos do formulario
		trataHabilitacaoCampos();

		// Depois dispara evento
		for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
			listener.actionPerformed(new ActionEvent(this, 0, ""));
		}
	}

	public void inicializa() {
		// Clearing happens before enabling, so the empty form is shown in the current mode, which
		// on a fresh panel is NENHUM and leaves every field disabled; subclasses' exibeDados must
		// therefore cope with a null value.
		limpa();
		trataHabilitacaoCampos();
	}

	@Override
	public ModoCadastro getModo() {
		// Null until first set, so a fresh panel reports NENHUM and isCancelarEnabled is false.
		if (modo == null)
			modo = ModoCadastro.NENHUM;
		return modo;
	}

	public void setModo(ModoCadastro modo) {
		this.modo = modo;
	}

	@Override
	public T getValor() {
		return valor;
	}

	@Override
	public void setValor(T valor) {
		this.valor = valor;
	}

	// Nenhum dado padrao para pesquisa
	@Override
	public List<T> listaDados(F f) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public boolean isEditavel() {
		// Fields are editable only while including or altering; in EXCLUSAO the loaded record is
		// shown read-only.
		return CollectionUtil.setOf(ModoCadastro.INCLUSAO, ModoCadastro.ALTERACAO).contains(getModo());
	}

	@Override
	public boolean isIncluirEnabled() {
		// An action is allowed when the current mode is in the set that origens() of the target
		// mode returns.
		return ModoCadastro.INCLUSAO.origens().contains(getModo());
	}

	@Override
	public boolean isAlterarEnabled() {
		return ModoCadastro.ALTERACAO.origens().contains(getModo());
	}

	@Override
	public boolean isExcluirEnabled() {
		return ModoCadastro.EXCLUSAO.origens().contains(getModo());
	}

	@Override
	public boolean isPesquisarEnabled() {
		return ModoCadastro.PESQUISA.origens().contains(getModo());
	}

	@Override
	public boolean isConfirmarEnabled() {
		return CollectionUtil.setOf(ModoCadastro.INCLUSAO, ModoCadastro.ALTERACAO, ModoCadastro.EXCLUSAO).contains(
			getModo());
	}

	@Override
	public boolean isCancelarEnabled() {
		// Cancel is offered in every mode except the idle one, PESQUISA included.
		return getModo() != ModoCadastro.NENHUM;
	}

	/**
	 * The value and mode are set before exibeDados so the form shows the new object, and
	 * disparaEvento runs before focaPrimeiro because it is what enables the fields, and a disabled
	 * field cannot take focus.
	 */
	@Override
	public void iniciarInclusao() {
		// Valida habilitacao
		validaHabilitacaoInvocacao(ModoCadastro.INCLUSAO, isIncluirEnabled());

		// Cria novo objeto
		setValor(criaInstanciaObjeto());

		// Muda modo de cadastro
		setModo(ModoCadastro.INCLUSAO);

		// Joga valor na tela
		exibeDados();

		// Executa acao anterior ao setFocus()
		disparaEvento();

		// Foca primeiro componente
		focaPrimeiro();
	}

	/**
	 * validaECarrega runs before the mode changes, so if it fails with an exception the panel
	 * stays in its previous mode.
	 */
	@Override
	public void iniciarAlteracao() {
		// Valida habilitacao
		validaHabilitacaoInvocacao(ModoCadastro.ALTERACAO, isAlterarEnabled());

		// Valida o valor passado e o carrega do banco
		validaECarrega();

		// Muda modo de cadastro
		setModo(ModoCadastro.ALTERACAO);

		// Joga valor na tela
		exibeDados();

		// Executa acao anterior ao setFocus()
		disparaEvento();

		// Foca primeiro componente
		focaPrimeiro();
	}

	/**
	 * There is no focus step: EXCLUSAO is not editable, so all fields stay disabled and the form
	 * only shows the record to delete.
	 */
	@Override
	public void iniciarExclusao() {
		// Valida habilitacao
		validaHabilitacaoInvocacao(ModoCadastro.EXCLUSAO, isExcluirEnabled());

		// Valida o valor passado e o carrega do banco
		validaECarrega();

		// Muda modo de cadastro
		setModo(ModoCadastro.EXCLUSAO);

		// Joga valor na tela
		exibeDados();

		// Dispara evento
		disparaEvento();
	}

	/**
	 * The value is cleared but exibeDados is not called, so the form keeps what it last displayed.
	 */
	@Override
	public void iniciarPesquisa() {
		// Valida habilitacao
		validaHabilitacaoInvocacao(ModoCadastro.PESQUISA, isPesquisarEnabled());

		// Limpa o valor
		setValor(null);

		// Muda modo de cadastro
		setModo(ModoCadastro.PESQUISA);

		// Dispara evento
		disparaEvento();
	}

	/**
	 * preencheObjeto copies the form into getValor() before validation, so validaConfirmacao
	 * checks the edited data; the final disparaEvento fires after executaConfirmacao has already
	 * reset the mode.
	 */
	@Override
	public void confirmar() {
		// Preenche o objeto com os dado na tela
		preencheObjeto();

		// Valida e executa a confirmacao
		validaConfirmacao();
		executaConfirmacao();

		// Dispara evento
		disparaEvento();
	}

	@Override
	public void cancelar() {
		// Limpa a tela
		limpa();

		// Muda o modo para "NENHUM"
		setModo(ModoCadastro.NENHUM);

		// Dispara evento
		disparaEvento();
	}

	/*
	 * Validacao que sera feita antes da confirmacao (defina esse metodo na
	 * classe)
	 */
	protected void validaConfirmacao() {
	}

	/*
	 * Executa confirmacao e volta para estado inicial (que eh automatico no
	 * caso da inclusao)
	 */
	protected void executaConfirmacao() {
		// Every branch ends with limpa and NENHUM; INCLUSAO then calls iniciarInclusao, which
		// creates a fresh object and fires its own event, so after saving one record the form is
		// ready for the next.
		switch (getModo()) {
		case INCLUSAO:
			getCadastroFacade().inclui(getValor());
			limpa();
			setModo(ModoCadastro.NENHUM);
			iniciarInclusao();
			break;
		case ALTERACAO:
			getCadastroFacade().altera(getValor());
			limpa();
			setModo(ModoCadastro.NENHUM);
			break;
		case EXCLUSAO:
			getCadastroFacade().exclui(getValor());
			limpa();
			setModo(ModoCadastro.NENHUM);
			break;
		default:
			limpa();
			setModo(ModoCadastro.NENHUM);
			break;
		}
	}

	protected void validaECarrega() {
		new ValidationDSL().falso("Não foi definido o elemento a ser manipulado.", getValor() == null).valida();
		// The current value serves only as the lookup key; the facade's result replaces it, so the
		// form shows the stored data.
		T valor = getCadastroFacade().busca(getValor());
		// Valida a existencia no banco
		new ValidationDSL().falso("Elemento não encontrado.", valor == null).valida();
		setValor(valor);
	}

	protected void validaHabilitacaoInvocacao(ModoCadastro modo, boolean habilitado) {
		new ValidationDSL().verdadeiro(
			MessageFormat.format("Modo de \"{0}\" não está habilitado.", modo.getDescricao()), habilitado).valida();
	}

	protected T criaInstanciaObjeto() {
		// A new instance comes from the facade's limpa called with a null argument.
		return getCadastroFacade().limpa(null);
	}

	protected void limpa() {
		setValor(null);
		exibeDados();
	}

	protected void trataHabilitacaoCampos() {
		// The Container overload is chosen for this, so the panel itself is never disabled, only
		// what it contains.
		trataHabilitacaoCampos(this, isEditavel());
	}

	// Percorre paineis e abas recursivamente; rotulos (JLabel) nao sao afetados
	protected void trataHabilitacaoCampos(Component component, boolean habilitado) {
		// JPanel children are walked, JTabbedPane pages are walked by index up to the tab count,
		// and any other component, including a container such as a JScrollPane, is enabled or
		// disabled as a whole without visiting its children.
		if (component instanceof JPanel) {
			trataHabilitacaoCampos((Container)component, habilitado);
		} else if (component instanceof JTabbedPane) {
			JTabbedPane tabs = (JTabbedPane)component;
			int ct = tabs.getTabCount();
			for (int i = 0; i != ct; i++) {
				trataHabilitacaoCampos(tabs.getComponentAt(i), habilitado);
			}
		} else if (!(component instanceof JLabel)) {
			component.setEnabled(habilitado);
		}
	}

	protected void trataHabilitacaoCampos(Container container, boolean habilitado) {
		for (Component component : container.getComponents()) {
			trataHabilitacaoCampos(component, habilitado);
		}
	}

	protected void focaPrimeiro() {
		FocusUtil.focaPrimeiro(this);
	}

	protected abstract void exibeDados();

	protected abstract void preencheObjeto();

	public CadastroFacade<T> getCadastroFacade() {
		// Throws ConfigurationException while setCadastroFacade has not been called.
		if (cadastroFacade == null)
			throw new ConfigurationException("Fachada de cadastro não informada.");
		return cadastroFacade;
	}

	public void setCadastroFacade(CadastroFacade<T> cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}

	private void initComponents() {

		// Empty default layout sized 400 by 300 that may grow without limit.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 300, Short.MAX_VALUE));
	}
}
