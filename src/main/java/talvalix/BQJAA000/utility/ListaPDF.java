package talvalix.BQJAA000.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import talvalix.utility.Context;
import talvalix.utility.HelpOnLine;

/**
 * Dialog di presentazione dei documenti disponibili.
 */
public class ListaPDF extends JDialog {

	private static final long			serialVersionUID	= 5017469502644604731L;

	/** Frame proprietario del dialog */
	private JFrame				OWNER				= null;

	private JPanel				mainPanel			= null;

	/** Scroll pane della lista */
	private JScrollPane 		scroll				= null;

	/** Label con le istruzioni */
	private JLabel				labC1				= null;

	private JPanel				panButCenter		= null;

	
	private JButton				butOpen				= null;

	
	private JButton				butCancel			= null;

	/** Campo dove viene memorizzato il nome da leggere. */
	private JTextField			campo				= null;

	/** Lista dei documenti */
	private JList				list				= null;

	/** Valore selezionato nella lista */
	private String				valLista			= "";

	/** Nome del file selezionato */
	private String				fileName			= null;
	
	public boolean				closeMe				= false;
	
	private String 				helpDir		= "";

	private String []			ElencoFiles =null;

	public static final int OPEN_DIALOG = 0;


	/** Tipo di dialog */
	public static final String		dlgType				= "Visualizza Report Precedenti";

	/** Colore del testo delle label */
	public static Color				lblForeground		= new Color(160, 0, 0); // Rosso

	/** Font del testo delle label */
	public static Font				lblFont				= new Font("serif", Font.BOLD, 14);

	/** Colore di background del testo */
	public static Color				txtBackground		= new Color(255, 255, 255);

	/** Colore del testo */
	public static Color				txtForeground		= new Color(0, 0, 150); // Blu

	/** Font del testo */
	public static Font				txtFont				= new Font("serif", Font.BOLD, 14);

	/** Colore di background del pannello */
	public static Color				pnlBackground		= new Color(239, 237, 254); // Azzurro

	/** Colore di background dei button */
	public static Color					btnBackground		= new Color(227, 224, 254); // Azzurro

	/** Colore del testo dei button */
	public static Color					btnForeground		= new Color(0, 0, 130); // Blu

	/** Font dei button */
	public static Font					btnFont				= new Font("serif", Font.BOLD, 14);

	/**
	 * Filtro che accetta solo i file con estensione PDF.
	 */
	public class DichFilter implements FilenameFilter {

		@Override
		public boolean accept(File dir, String name) {
			if (name.toUpperCase().endsWith(".PDF")) {
				return true;
			} else {
				return false;
			}
			
		}
	}

	/**
	 * Renderer della lista di file. Renderer dei conponenti usati in lista file
	 */
	private static class FileCellRenderer extends DefaultListCellRenderer
			implements ListCellRenderer<Object> {

		private static final long	serialVersionUID	= -3512260378599213597L;

		/**
		 * Costruttore del componente.
		 */
		public FileCellRenderer() {
			super();

			// The icon path prefix depends on the running application id: "prog" for F24EP and
			// "F24Prog" for every other id.
			setIcon(Context.getIcon(((Context.getMainApplication().applId.equals("F24EP")) ? "prog" : "F24Prog") + "/Resources/pdf_icon.gif"));
			setFont(new Font("serif", Font.PLAIN, 12));
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// Set the label's appearance to match system conventions for list items.
	        if (isSelected) {
	            setBackground(list.getSelectionBackground());
	            setForeground(list.getSelectionForeground());
	        } else {
	            setBackground(list.getBackground());
	            setForeground(list.getForeground());
	        }
	        // Set the text to match how Java would normally render a string in the list.
	        setText((value == null) ? "" : value.toString());
	    
			return this;
		}
		
	}
	
	
	
	/**
	 * Costruttore del componente.
	 */
	public ListaPDF(JFrame owner, String title, boolean modal,String pathDir) {
		super(owner, title, modal);

		OWNER = owner;
		helpDir= pathDir;
		initialize();
    }


	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		try {
			setName("DlgEsito");
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setSize(350, 250);
			setContentPane(getMainPanel());
			addWindowListener(new java.awt.event.WindowAdapter() {
				@Override
				public void windowClosing(java.awt.event.WindowEvent e) {
					// Closing the window counts as a cancel, so showAndGetFileName returns null.
					fileName = null;
					closeDialog();
				}
			});
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
		File f = new File(helpDir);
		// The list holds only names ending in .PDF in any case; it is null when helpDir is not a
		// readable directory, which leads to the "no documents" branch below.
		ElencoFiles = f.list(new DichFilter());
		Vector<String> v = new Vector<String>();
		String appo = "";
		if (ElencoFiles !=null)
		{
			for (int i = 0; i < ElencoFiles.length; i++)
			{
				appo = ElencoFiles[i];
				// Nella cartella di help i nomi "xx_Nome_Documento.pdf" vengono mostrati come "Nome Documento"
				if ((helpDir.toUpperCase()).indexOf("HELP")>-1)
				{
					if ((appo.toUpperCase()).endsWith(".PDF"))
					{
						// The name needs a two-character prefix and an underscore at index 2. For
						// example, "01_Guida_Utente.pdf" loses ".pdf" and then "01_", becoming
						// "Guida Utente".
						if (appo.length()>3 && appo.charAt(2)=='_')
						{
							appo =appo.substring(0 ,appo.length()-4); 
							appo= appo.substring(3);
							appo= appo.replace('_',' ');
						}
					}
				}
				// The list keeps the same order as ElencoFiles, so a list index maps straight back
				// to the real file name.
				v.addElement(appo);
			}
			getList().setListData(v);
		}
		else
		{
			// closeMe makes showAndGetFileName skip setVisible, so the dialog is never shown when
			// the directory could not be listed.
			closeMe = true;
			JOptionPane.showMessageDialog(OWNER, "Nessun documento disponibile.", "Elenco Documenti", JOptionPane.INFORMATION_MESSAGE);
		}
		ScreenUtil.center(this);
	}


	private void handleException(Throwable exception) {
		System.out.println("--------- ECCEZIONE NON TRATTENUTA ---------");
		exception.printStackTrace(System.out);
	}


	/**
	 * Chiusura del Dialog
	 */
	public void closeDialog() {
		setVisible(false);
		dispose();
	}


	/**
	 * Restituisce il valore ricevuto.
	 * 
	 * @param valueSelected
	 * @return
	 */
	public String getFileLista(String valueSelected) {
		return valueSelected;
	}


	/**
	 * Costruisce il componente JList.
	 * 
	 * @return
	 */
	public JList getList() {
		if (list == null) {
			list = new JList();
			list.setCellRenderer(new FileCellRenderer());
			list.setFixedCellHeight(18);
			list.setBackground(txtBackground);
			list.setForeground(txtForeground);
			list.setFont(txtFont);
			list.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					// Intermediate events fired while the selection is still adjusting are
					// ignored, so each selection is handled once.
					if (! e.getValueIsAdjusting() && (e.getSource() == list)) {
						// An empty or missing selection disables Apri, so the Open action never
						// runs without a valid index.
						if ((list.getSelectedValue() == null) || list.getSelectedValue().equals("")) {
							valLista = "";

							if (butOpen != null) {
								butOpen.setEnabled(false);
							}

							list.clearSelection();
						} else {
							valLista = (String) list.getSelectedValue();
							if (campo != null) {
								campo.setText(valLista);
							}
							if (butOpen != null) {
								butOpen.setEnabled(true);
							}
						}
					} // : if (! e.getValueIsAdjusting() && (e.getSource() == list))
				} // : void valueChanged(ListSelectionEvent e)
			});
		}
		return list;
	}


	/**
	 * This method initializes Panel of buttons
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel initializeButtonPanel() {
		if (panButCenter == null) {
			panButCenter = new JPanel();
			GridBagConstraints constraints1 = new GridBagConstraints();
			GridBagConstraints constraints2 = new GridBagConstraints();
			constraints1.insets = new Insets(5, 5, 5, 5);
			constraints1.gridy = 0;
			constraints1.gridx = 0;
			constraints1.weightx = 1.0;
			constraints2.insets = new Insets(5, 5, 5, 5);
			constraints2.gridy = 0;
			constraints2.gridx = 1;
			constraints2.weightx = 1.0;
			panButCenter.setLayout(new GridBagLayout());
			// Apri sits in column 1 and Annulla in column 0, whatever order they are added in.
			panButCenter.add(getButOpen(), constraints2);
			panButCenter.add(getButCancel(), constraints1);
			panButCenter.setOpaque(false);
		}
		return panButCenter;
	}


	
	/**
	 * Visualizza il dialog.
	 */
	public String showAndGetFileName() {
		// This returns null if the dialog was cancelled, closed from the window, or never shown.
		// Otherwise it returns the last file opened.
		if (! closeMe) {
			setVisible(true);
		}
		return fileName;
	}


	/**
	 * This method initializes button Cancel
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButCancel() {
		if (butCancel == null) {
			butCancel = new JButton("Annulla");
			butCancel.setActionCommand("Annulla");
			butCancel.setOpaque(true);
			butCancel.setBackground(btnBackground);
			butCancel.setForeground(btnForeground);
			butCancel.setFont(btnFont);
			butCancel.setMaximumSize(new java.awt.Dimension(80, 25));
			butCancel.setMinimumSize(new java.awt.Dimension(80, 25));
			butCancel.setPreferredSize(new java.awt.Dimension(80, 25));
			butCancel.setMargin(new Insets(2, 2, 2, 2));
			butCancel.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					fileName = null;
					closeDialog();
				}
			});
		}
		return butCancel;
	}


	/**
	 * This method initializes button Apri
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButOpen() {
		if (butOpen == null) {
			butOpen = new JButton("   Apri   ");
			butOpen.setActionCommand("Apri");
			butOpen.setEnabled(false);
			butOpen.setOpaque(true);
			butOpen.setBackground(btnBackground);
			butOpen.setForeground(btnForeground);
			butOpen.setFont(btnFont);
			butOpen.setPreferredSize(new java.awt.Dimension(80, 25));
			butOpen.setMaximumSize(new java.awt.Dimension(80, 25));
			butOpen.setMinimumSize(new java.awt.Dimension(80, 25));
			butOpen.setMargin(new Insets(2, 2, 2, 2));
			butOpen.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Apre il documento selezionato
					fileName = ElencoFiles[getList().getSelectedIndex()];
					// helpDir is joined directly to the file name, so it must end with a path
					// separator.
					exOSCmd(helpDir + fileName);
				}
			});
		}
		return butOpen;
	}


	/**
	 * This method initializes the label of the dialog.
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getLabC1() {
		if (labC1 == null) {
			labC1 = new JLabel();
			labC1.setFont(lblFont);
			labC1.setForeground(lblForeground);
			labC1.setText("Selezionare un file tra quelli presenti nella lista.");
			labC1.setOpaque(false);
		}
		return labC1;
	}



	/**
	 * This method initializes Scroll Pane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	public JScrollPane getScroll() {
		if (scroll == null) {
			try {
				scroll = new JScrollPane();
				scroll.setName("PnlLista");
				scroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				getScroll().setViewportView(getList());
				scroll.setMinimumSize(new java.awt.Dimension(100, 100));
				scroll.setPreferredSize(new java.awt.Dimension(100, 100));
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}
		return scroll;
	}


	/**
	 * This method initializes Panel
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getMainPanel() {
		if (mainPanel == null) {

			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(getLabC1(), BorderLayout.NORTH);
			mainPanel.add(getScroll(), BorderLayout.CENTER);
			mainPanel.add(initializeButtonPanel(), BorderLayout.SOUTH);
			mainPanel.setBackground(pnlBackground);
		}
		return mainPanel;
	}

	
	
	
	/**
	 * Apre il documento tramite HelpOnLine.
	 * 
	 * @param docName
	 * @return
	 */
	public static int exOSCmd(String docName) {
		
		return HelpOnLine.showDocument(docName);
	}



}
