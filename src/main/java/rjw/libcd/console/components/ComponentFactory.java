/*
 * Builds and styles the Swing controls used across the console: combo boxes, buttons, labels, text
 * fields, tables, borders, fonts and colours. Constructing the first instance installs a skin
 * look-and-feel made from two theme packs; a static flag makes later instances skip this step.
 * Each component getter creates a new control, stores it in the field of its type and returns it,
 * so a field only ever holds the control built last. The software table's category column gets its
 * editor from getTypeComboBox. That combo's listener points jComboBox1 at whichever combo fired
 * and refills it from CatagoryCollection, while the MP3 table's genre column is filled once from
 * ID3Tag.
 */
package rjw.libcd.console.components;

import com.l2fprod.gui.plaf.skin.CompoundSkin;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import de.ueberdosis.mp3info.ID3Tag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import rjw.libcd.core.objects.software.Catagory;
import rjw.libcd.core.objects.software.CatagoryCollection;
import rjw.libcd.library.Library;
import rjw.libcd.messages.Messages;
import rjw.libcd.settings.Settings;

public class ComponentFactory {
    /**
     * Every getter overwrites the field of its type, so these fields never hold more than the
     * latest control. jComboBox1 is special: fillSoftwareCatagories works on whatever it holds,
     * and RefreshSoftwareCategories reassigns it.
     */
    private JComboBox jComboBox1;
    private JComboBox jCombo;
    private JComboBox fCombo;
    private JComboBox jComboBox;
    private JTextArea jTextArea;
    private JButton jButton;
    private JLabel jLabel;
    private JTabbedPane jTabbedPane;
    private ImageIcon imageIcon;
    private JTextField jTextField;
    private JLabel jCaption;
    private JCheckBox jCheckBox;
    private JEditorPane jEditorPane;
    private JProgressBar jProgressBar;
    private TitledBorder titledBorder;
    private JMenuBar jMenuBar;

    //******************* Constants

    public static final int _TYPECOMBO = 0;
    public static final int _EDITORPANE = 1;
    public static final int _YESNOCOMBO = 2;
    public static final int _TEXTFIELD = 3;
    public static final int _GENRECOMBO = 4;
    public static final int _TEXTAREA = 5;
    /**
     * The flag is static, so it is shared by every ComponentFactory in the JVM, and only the first
     * construction loads the theme packs.
     */
    private static boolean bFirstTime = true;


    public ComponentFactory() {
        if (bFirstTime) {
            bFirstTime = false;

            // If loading either theme pack or installing the look-and-feel throws, the error is
            // passed to Messages as _ERROR and the constructor still returns. Swing then keeps the
            // look-and-feel it had before.
            try {
                SkinLookAndFeel.setSkin(new CompoundSkin(
                        SkinLookAndFeel.loadThemePack("LibCDTheme1.zip"),
                        SkinLookAndFeel.loadThemePack("LibCDTheme2.zip")));
                // Swing controls take the look-and-feel current when they are created, so this
                // must run before the factory builds any of them for the skin to apply.
                UIManager.setLookAndFeel("com.l2fprod.gui.plaf.skin.SkinLookAndFeel");
            } catch (
                    Exception e
                    ) {
                Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
            }
        }
    }

    public JComboBox getFieldsComboBox(String aName) {
        // The columns of the module in use: dbMP3ColArray in the MP3 module, else dbSoftColArray.
        String[] columns = new Settings().getModule() == 1 ? Library.dataBase.dbMP3ColArray
                : Library.dataBase.dbSoftColArray;
        fCombo = new JComboBox();
        // The blank entry at index 0 shifts column names by one, so columns[ii] is at index
        // ii + 1. Names are trimmed, and an empty array gives a combo with only the blank.
        fCombo.addItem(" ");
        for (int ii = 0; ii < columns.length; ii++) {

            fCombo.addItem(columns[ii].trim());
        }
        fCombo.setName(aName);
        return fCombo;
    }

    /**
     * The blank item goes in first, so ID3Tag.genres[i] sits at index i + 1. A DefaultCellEditor
     * using this combo hands back the genre text, not its number.
     */
    public JComboBox getMP3GenreComboBox(String name, int width) {
        jComboBox = new JComboBox();
        jComboBox.addItem("");
        jComboBox.setPreferredSize(new Dimension(width, 23));
        jComboBox.setName(name);
        jComboBox.setSelectedIndex(0);
        for (int ii = 0; ii < ID3Tag.genres.length; ii++) {
            jComboBox.addItem(ID3Tag.genres[ii]);
        }
        return jComboBox;
    }

    /**
     * jComboBox1 is assigned before fillSoftwareCatagories runs because that method fills whatever
     * jComboBox1 holds.
     */
    public JComboBox getTypeComboBox(String name, int width) {
        jComboBox1 = new JComboBox();
        jComboBox1.addItem("");
        jComboBox1.setPreferredSize(new Dimension(width, 23));

        // The blank just added is the current selection, so the fill saves "", rebuilds the list
        // and reselects the blank at index 0.
        fillSoftwareCatagories();

        jComboBox1.setName(name);
        jComboBox1.setSelectedIndex(0);
        jComboBox1.addActionListener(new RefreshSoftwareCategories());

        return jComboBox1;
    }

    public void fillMP3Genres() {
    }

    /**
     * Saves the selection before the list is cleared and tries to restore it afterwards. This
     * works on jComboBox1, the type combo this factory built last or the one whose action asks
     * for the refresh. If the saved value is no longer among the categories, the blank entry
     * added first stays selected.
     */
    public void fillSoftwareCatagories() {
        //      ROOT ITEM

        Object value = this.jComboBox1.getSelectedItem();
        Catagory buffer = new Catagory();

        // Each Catagory adds its getValue(1) text after the blank. An empty collection leaves a
        // combo holding only the blank.
        Vector root = CatagoryCollection.getCatagories();

        this.jComboBox1.removeAllItems();
        this.jComboBox1.addItem("");
        String rootCatagory;

        for (Enumeration software = root.elements(); software.hasMoreElements(); ) {
            buffer = (Catagory) software.nextElement();

            rootCatagory = buffer.getValue(1);
            this.jComboBox1.addItem(rootCatagory);
        }

        try {
            this.jComboBox1.setSelectedItem(value);
        } catch (Exception ex) {

        }

    }

    public JComboBox getComboBox(String aName, int width) {
        jCombo = new JComboBox();

        jCombo.setName(aName);
        jCombo.setPreferredSize(new Dimension(width, 23));

        return jCombo;
    }

    /**
     * "No" is at index 0 and "Yes" at index 1. getYesNoCombo instead starts with a blank and puts
     * "Yes" before "No".
     */
    public JComboBox getRealYesNoComboBox(String aName, int width) {
        jCombo = new JComboBox();
        jCombo.setName(aName);
        jCombo.addItem("No");
        jCombo.addItem("Yes");
        jCombo.setPreferredSize(new Dimension(width, 23));
        return jCombo;
    }

    /**
     * The items are the strings "0" and "1", so an editor using this combo yields text, not a
     * Boolean or a number.
     */
    public JComboBox getBooleanComboBox(String aName, int width) {
        jCombo = new JComboBox();
        jCombo.addItem("0");
        jCombo.addItem("1");
        jCombo.setName(aName);
        jCombo.setPreferredSize(new Dimension(width, 23));
        return jCombo;
    }

    public JCheckBox getCheckBox(String aName) {
        jCheckBox = new JCheckBox(aName);
        return jCheckBox;
    }

    public JButton getButton(String aName, int width) {
        jButton = new JButton();
        // The name gets a "bt" prefix but the visible text stays as given, so getButton("Save",
        // 80) is named "btSave" and shows "Save".
        jButton.setName("bt" + aName);
        jButton.setPreferredSize(new Dimension(width, 23));
        jButton.setText(aName);
        return jButton;
    }

    public JTextArea getTextArea(String aName) {
        jTextArea = new JTextArea();
        jTextArea.setName(aName);
        jTextArea.setWrapStyleWord(true);
        jTextArea.setLineWrap(true);
        jTextArea.setEditable(true);
        jTextArea.setDoubleBuffered(true);
        // The text area uses the same cream background as the tables, so it matches them visually.
        jTextArea.setBackground(getTableColor());
        jTextArea.setMargin(new Insets(5, 5, 5, 5));

        return jTextArea;
    }

    /**
     * This button shows only the icon: the content area is left unfilled and the size is fixed at
     * 20 by 20, whatever the icon's own size.
     */
    public JButton getButton(Icon aIcon) {
        jButton = new JButton(aIcon);
        jButton.setPreferredSize(new Dimension(20, 20));

        jButton.setContentAreaFilled(false);

        return jButton;
    }

    public JLabel getLabel(String name, int width) {
        jLabel = new JLabel();
        jLabel.setText(name);
        jLabel.setRequestFocusEnabled(false);
        // The name is "lbl" plus the text, so two labels with the same text get the same name.
        jLabel.setName("lbl" + name);
        jLabel.setPreferredSize(new Dimension(width, 23));
        return jLabel;
    }

    /**
     * Unlike the sized overload, no preferred size is set here, so the layout sizes the label from
     * its text.
     */
    public JLabel getLabel(String name) {
        jLabel = new JLabel();
        jLabel.setText(name);
        jLabel.setRequestFocusEnabled(false);
        jLabel.setName("lbl" + name);

        return jLabel;
    }

    public JEditorPane getEditorPane(String aName) {
        jEditorPane = new JEditorPane();
        jEditorPane.setName(aName);

        return jEditorPane;
    }

    public JTextField getTextField(String aName, int width) {
        jTextField = new JTextField();
        // Only the name gets the "txt" prefix; the field starts empty.
        jTextField.setName("txt" + aName);
        jTextField.setPreferredSize(new Dimension(width, 23));
        return jTextField;
    }

    public JTabbedPane getTabbedPane(String aName) {
        jTabbedPane = new JTabbedPane();
        jTabbedPane.setName(aName);
        return jTabbedPane;
    }

    public Icon getIcon(String name) {
        // ImageIcon(String) reads name as a file path. A missing or unreadable file does not
        // throw; it yields an icon with no image.
        imageIcon = new ImageIcon(name);
        return imageIcon;
    }

    public JMenuBar getMenuBar(String aName) {
        jMenuBar = new JMenuBar();
        jMenuBar.setName(aName);
        return jMenuBar;
    }

    public JComboBox getYesNoCombo(String aName, int width) {
        jCombo = new JComboBox();
        // The leading blank lets a cell with no value show as empty; the values a user can pick
        // are "Yes" or "No".
        jCombo.addItem("");
        jCombo.addItem("Yes");
        jCombo.addItem("No");
        jCombo.setPreferredSize(new Dimension(width, 23));
        jCombo.setName(aName);
        return jCombo;
    }

    /**
     * The loop runs over every column in dbSoftColArrayPK. The model must have at least that many
     * columns, and cSoftwareTableArray at least that many headers, or getColumn or the array
     * lookup throws.
     */
    public JTable getSoftwareTable(String tableName, DefaultTableModel tModel, boolean bAutoscroll) {
        JTable aTable;

        aTable = new JTable(tModel);

        aTable.setBackground(getTableColor());    //row color
        aTable.setAutoscrolls(bAutoscroll);

        // This tooltip renderer covers every column unless a column sets its own renderer, as the
        // combo and key columns below do.
        aTable.setDefaultRenderer(Object.class, new MyTableCellRenderer());  //adds tooltips for objects;

        for (int ii = 0; ii < Library.dataBase.dbSoftColArrayPK.length; ii++) {
            TableColumn aColumn = aTable.getColumnModel().getColumn(ii);
            aColumn.setHeaderValue(Library.componentText.cSoftwareTableArray[ii]);

//      THE PRIMARY KEY!!!!
            if (ii == 0) {
                // Column 0 gets a read-only text field as its editor, so a primary-key cell can be
                // focused and selected but its text cannot be changed.
                JTextField aTxt = new JTextField();
                aTxt.setEditable(false);
                aColumn.setCellEditor(new DefaultCellEditor(aTxt));
                TableCellRenderer dfr = new DefaultTableCellRenderer();
                dfr = new DefaultTableCellRenderer();
                ((DefaultTableCellRenderer) dfr).setBackground(getDisabledColor());
                aColumn.setCellRenderer(dfr);
            }

            else if (ii == 1 || ii == 2) {
                aColumn.setPreferredWidth(150);
            }

            else if (ii == 5 || ii == 7) {
                // Columns 5 and 7 edit through the blank/Yes/No combo. Their plain renderer
                // replaces the tooltip renderer, so these cells show no tooltip.
                JComboBox aCombo;

                 aCombo = getYesNoCombo("ComboCell", 25);

                aColumn.setPreferredWidth(25);
                aColumn.setCellEditor(new DefaultCellEditor(aCombo));
                aColumn.setCellRenderer(new DefaultTableCellRenderer());
            }

            else if (ii == 4) {
                JComboBox aCombo;

                // getTypeComboBox also points jComboBox1 at this editor combo, so a later
                // fillSoftwareCatagories call with no event refills this table's category list.
                aCombo = getTypeComboBox("CellCombo", 50);
                aCombo.addActionListener(new RefreshSoftwareCategories());

                aColumn.setPreferredWidth(50);
                aColumn.setCellEditor(new DefaultCellEditor(aCombo));
                aColumn.setCellRenderer(new DefaultTableCellRenderer());
            }

            else {
                aColumn.setPreferredWidth(50);
            }
        }

        // Row and column selection are both on, so the user can select single cells as well as
        // whole rows.
        aTable.setRowSelectionAllowed(true);
        aTable.setColumnSelectionAllowed(true);
        aTable.setCellSelectionEnabled(true);
        aTable.setRequestFocusEnabled(true);
        aTable.setAlignmentY(0.0F);
        aTable.setName(tableName);

        return aTable;
    }

    /**
     * Works like getSoftwareTable but is driven by dbMP3ColArrayPK and cMP3TableArray. Column 0 is
     * the read-only key, column 6 edits the genre and column 10 edits a yes/no value.
     */
    public JTable getMP3Table(String tableName, DefaultTableModel tModel, boolean bAutoscroll) {
        JTable aTable;

        aTable = new JTable(tModel);

        aTable.setBackground(getTableColor());    //row color
        aTable.setAutoscrolls(bAutoscroll);

        aTable.setDefaultRenderer(Object.class, new MyTableCellRenderer());  //adds tooltips for objects;

        for (int ii = 0; ii < Library.dataBase.dbMP3ColArrayPK.length; ii++) {
            TableColumn aColumn = aTable.getColumnModel().getColumn(ii);
            aColumn.setHeaderValue(Library.componentText.cMP3TableArray[ii]);

//      THE PRIMARY KEY!!!!
            if (ii == 0) {
                JTextField aTxt = new JTextField();
                aTxt.setEditable(false);
                aColumn.setCellEditor(new DefaultCellEditor(aTxt));
                TableCellRenderer dfr = new DefaultTableCellRenderer();
                dfr = new DefaultTableCellRenderer();
                ((DefaultTableCellRenderer) dfr).setBackground(getDisabledColor());
                aColumn.setCellRenderer(dfr);
            }

            else if (ii == 10) {
                // As with the software flags, the plain renderer means column 10 shows no tooltip.
                JComboBox aCombo = getYesNoCombo("ComboCell", 25);

                aColumn.setPreferredWidth(25);
                aColumn.setCellEditor(new DefaultCellEditor(aCombo));
                aColumn.setCellRenderer(new DefaultTableCellRenderer());
            }

            else if (ii == 6) {

                // The genre list is fixed once built, so unlike the software category column this
                // editor gets no refresh listener.
                JComboBox aCombo = getMP3GenreComboBox("CellCombo", 50);

                aColumn.setPreferredWidth(50);
                aColumn.setCellEditor(new DefaultCellEditor(aCombo));
                aColumn.setCellRenderer(new DefaultTableCellRenderer());
            }

            else {
                aColumn.setPreferredWidth(50);
            }
        }

        aTable.setRowSelectionAllowed(true);
        aTable.setColumnSelectionAllowed(true);
        aTable.setCellSelectionEnabled(true);
        aTable.setRequestFocusEnabled(true);
        aTable.setAlignmentY(0.0F);
        aTable.setName(tableName);

        return aTable;
    }

    /**
     * Applies only the shared colour, selection and tooltip setup, with no per-column headers,
     * widths or editors, so it accepts any TableModel regardless of its column count.
     */
    public JTable getSimpleTable(String tableName, TableModel tModel,
                                 boolean bAutoscroll) {
        JTable aTable;

        aTable = new JTable(tModel);

        aTable.setBackground(getTableColor());    //Light yellow
        aTable.setAutoscrolls(bAutoscroll);
        aTable.setColumnSelectionAllowed(true);
        aTable.setCellSelectionEnabled(true);
        aTable.setRequestFocusEnabled(true);
        aTable.setAlignmentY(0.0F);
        aTable.setName(tableName);

        aTable.setDefaultRenderer(Object.class, new MyTableCellRenderer());  //adds tooltips for objects;

        return aTable;
    }

    public TitledBorder getBorder(String aName) {
        titledBorder = new TitledBorder(new EtchedBorder(), aName);
        // Border titles use an 11-point bold font and black text, so they look the same wherever
        // the border is used.
        titledBorder.setTitleFont(new Font("Comic Sans MS", Font.BOLD, 11));
        titledBorder.setTitleColor(new Color(0, 0, 0));
        return titledBorder;
    }

    public Font getMenuBarFont() {
        return new Font("Comic Sans MS", Font.BOLD, 9);
    }

    public Font getStandardFont() {
        return new Font("Verdana", Font.PLAIN, 12);
    }

    public Color getDisabledColor() {
        // This grey is the background given to primary-key cells in both tables.
        return new Color(204, 204, 204);
    }

    public Color getTableColor() {
        return new Color(246, 246, 230);
    }

    /**
     * Points the shared jComboBox1 at the combo that fired and then refills it. This lets one
     * listener class serve both the standalone type combo and the table's cell editor.
     */
    private class RefreshSoftwareCategories implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            jComboBox1 = (JComboBox) e.getSource();
            fillSoftwareCatagories();
        }
    }

    private class RefreshMP3Genres implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            fillMP3Genres();
        }
    }

    //******************* Member Classes

    private static class MyTableCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable jTable, Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus, int row,
                                                       int column) {
            // The superclass sets the cell's text, colours and focus border, and it returns this
            // same renderer for every cell.
            Component comp = super.getTableCellRendererComponent(jTable, value,
                    isSelected, hasFocus, row, column);
            // The renderer returns itself for every cell, so a null cell clears the tooltip left
            // by the previous cell it painted.
            if (value instanceof Object)
                ((JComponent) comp).setToolTipText(value.toString());
            else
                ((JComponent) comp).setToolTipText(null);
            return comp;
        }
    }
}
